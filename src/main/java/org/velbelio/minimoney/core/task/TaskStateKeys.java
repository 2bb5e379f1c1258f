package org.velbelio.minimoney.core.task;

/**
 * The enumeration of possible values for a task's state.
 */
public enum TaskStateKeys
{
	/**
	 * The task is active and is executing.
	 */
	ACTIVE,

	/**
	 * The task was interrupted.
	 */
	INTERRUPTED,

	/**
	 * The task is stopped.
	 */
	STOPPED,

	/**
	 * The task was terminated.
	 */
	TERMINATED;

} // end-of-enumeration TaskStateKeys
