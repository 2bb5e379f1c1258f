/*
 * Holds a start date and an end date, either of which may be null; DateFactory.isInRange reads it
 * as an inclusive range in which null means no bound on that side.
 */
package org.velbelio.minimoney.core.util;

import java.util.Date;

/**
 * A DateRange object provides a Start Range Date and an End Range Date.
 */
public final class DateRange
{

/**
 * The End Range Date
 */
private Date endDate;

/**
 * The Start Range Date
 */
private Date startDate;

/**
 * Default Constructor
 *
 * @param startDate the Start Range Date
 * @param endDate the End Range Date
 */
public DateRange( Date startDate, Date endDate )
{
	// If the start is later, the end is raised to the start: a start on the 10th and an end on the
	// 5th give a range that covers only the 10th. When either side is null, both are kept as
	// given.
	if ( endDate != null && startDate != null && DateFactory.isAfter( startDate, endDate ) )
	{
		endDate = startDate; // End cannot come before the start
	}

	setEndDate( endDate );
	setStartDate( startDate );
}

/**
 * Gets the End Range Date
 *
 * @return the End Range Date
 */
public Date getEndDate()
{
	return endDate;
}

/**
 * Gets the Start Range Date
 *
 * @return the Start Range Date
 */
public Date getStartDate()
{
	return startDate;
}

/**
 * Sets the End Range Date
 *
 * @param endDate the End Range Date
 */
private void setEndDate( Date endDate )
{
	this.endDate = endDate;
}

/**
 * Sets the Start Range Date
 *
 * @param startDate the Start Range Date
 */
private void setStartDate( Date startDate )
{
	this.startDate = startDate;
}

} // end-of-class DateRange
