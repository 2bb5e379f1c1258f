/*
 * Runs a subclass's doTask repeatedly on a fixed period when a thread calls run. The canRun and
 * paused flags are volatile, so stop, pause and resume called from another thread are seen by the
 * loop. The state is written only by this class: it goes from STOPPED to ACTIVE on entry, then to
 * STOPPED, INTERRUPTED or TERMINATED when the loop ends. Each pass times its work and sleeps only
 * for the rest of the period, so passes start about sleepTime milliseconds apart.
 */
package org.velbelio.minimoney.core.task;

/**
 * A base class for tasks to be executed in a thread.
 */
public abstract class Task implements Runnable
{

/**
 * Number of milliseconds per hour.
 */
protected static final int HOUR = 60 * 60 * 1000;

/**
 * Number of milliseconds per minute.
 */
protected static final int MINUTE = 60 * 1000;

/**
 * Number of milliseconds per second.
 */
protected static final int SECOND = 1000;

/**
 * Determines if the task can execute.
 */
private volatile boolean canRun;

/**
 * Determines if the task is paused.
 */
private volatile boolean paused;

/**
 * The amount of time to sleep the thread between executions.
 */
private int sleepTime;

/**
 * The state of the task.
 *
 * @see TaskStateKeys
 */
private TaskStateKeys state;

/**
 * Default Constructor
 *
 * @param sleepTime the amount of time to sleep the thread between executions
 */
public Task( int sleepTime )
{
	// Negative periods are clamped to zero by setSleepTime, and the state stays STOPPED until a
	// thread enters run.
	setSleepTime( sleepTime );
	setState( TaskStateKeys.STOPPED );
}

/**
 * Determines if the task can execute.
 * If paused, this value is true.
 * If stopped, this value is false.
 *
 * @return if the task can execute
 * @see TaskStateKeys
 */
private boolean canRun()
{
	return canRun;
}

/**
 * The tasks's main functionality.
 */
protected abstract void doTask();

/**
 * Gets the amount of time the thread sleeps between executions.
 *
 * @return the amount of time the thread sleeps between executions.
 */
public final int getSleepTime()
{
	return sleepTime;
}

/**
 * Gets the state of the task.
 *
 * @return the current state of the task
 * @see TaskStateKeys
 */
public final TaskStateKeys getState()
{
	return state;
}

/**
 * Determines if the task is paused.
 *
 * @return if the task is paused
 */
public final boolean isPaused()
{
	return paused;
}

/**
 * Pauses the task.
 */
public final void pause()
{
	setIsPaused( true );
}

/**
 * Resumes the task.
 */
public final void resume()
{
	setIsPaused( false );
}

/**
 * Runs the task's thread.
 * Resumes the thread's execution and then enters a loop of execution and sleep states.
 * Refer to Java Documentation for more details.
 *
 * @see Thread
 */
public final void run()
{
	// The flags are reset on every entry, so a task stopped or paused before run starts becomes
	// runnable and unpaused again.
	setCanRun( true );
	setIsPaused( false );
	setState( TaskStateKeys.ACTIVE );

	try
	{
		// Execution loop
		long time = System.nanoTime();

		// stop only clears this flag, so the loop ends after the current work and sleep finish,
		// which can be up to one full period later.
		while ( canRun() )
		{
			// A paused task keeps its loop and skips the work until resumed
			if ( !isPaused() )
			{
				this.doTask();
			}

			// With a period of zero the loop neither sleeps nor yields, so passes run back to
			// back.
			if ( this.getSleepTime() != 0 )
			{
				// The work time in milliseconds is taken from the period: with a period of 900000
				// ms and 2500 ms of work the thread sleeps 897500 ms, and when the work took
				// longer than the period it only yields.
				time = System.nanoTime() - time;
				time /= 1000000l;

				time = this.getSleepTime() - time;

				if ( time > 0 )
				{
					try
					{
						Thread.sleep( time );
					}
					catch ( InterruptedException interruptedException )
					{
						// An interrupt ends the loop, and the INTERRUPTED state then survives the
						// check below instead of becoming STOPPED.
						this.setCanRun( false );
						this.setState( TaskStateKeys.INTERRUPTED );
					}
				}
				else
				{
					Thread.yield();
				}
			}

			// Restarting the clock after the sleep means the next measurement covers only that
			// pass's work.
			time = System.nanoTime();
		} // Execution loop

		setIsPaused( false );

		if ( this.getState() != TaskStateKeys.INTERRUPTED )
		{
			this.setState( TaskStateKeys.STOPPED );
		}
	}
	catch ( Exception exception )
	{
		exception.printStackTrace();
		// Any exception from doTask ends the loop here and leaves the state TERMINATED while
		// canRun stays true.
		setState( TaskStateKeys.TERMINATED );
	}
}

/**
 * Sets whether or not the task can execute.
 *
 * @param canRun determines if the task can execute
 * @see TaskStateKeys
 */
private void setCanRun( boolean canRun )
{
	this.canRun = canRun;
}

/**
 * Determines if the task is paused.
 *
 * @param paused if the task is paused
 */
private void setIsPaused( boolean paused )
{
	this.paused = paused;
}

/**
 * Sets the amount of time the thread sleeps between executions.
 *
 * @param time the time the thread sleeps between executions
 */
public final void setSleepTime( int time )
{
	sleepTime = Math.max( time, 0 );
}

/**
 * Sets the task's state.
 * Can only be called from within this class.
 *
 * @param state the task's state
 * @see TaskStateKeys
 */
private void setState( TaskStateKeys state )
{
	this.state = state;
}

/**
 * Stops the execution of the task.
 */
public final void stop()
{
	setCanRun( false );
}

} // end-of-class Task
