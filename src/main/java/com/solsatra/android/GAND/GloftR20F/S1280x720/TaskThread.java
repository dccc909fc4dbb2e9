/*
 * Runs one background task chosen by TaskDispatcher.taskType with the stored arguments, but only
 * when GameConfig.hintsEnabled is set.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

final class TaskThread extends Thread
{

    private Object arguments[];

    TaskThread(Object aobj[])
    {
        arguments = aobj;
    }

    public final void run() {
		if (GameConfig.hintsEnabled) {
			switch (TaskDispatcher.taskType) {
			case 1:
				TaskDispatcher.access$3000();
				break;

			case 6:
				TaskDispatcher.access$600();
				break;

			case 5:
				TaskDispatcher
						.access$2300(((String) arguments[0]), ((DataRecord) arguments[1]));
				break;

			case 3:
				TaskDispatcher.access$2800(((String) arguments[0]));
				break;

			case 4:
				TaskDispatcher.access$2900((String) arguments[0],
						(String) arguments[1]);
				break;

			case 2:
				TaskDispatcher.access$200();
				break;
			}
			// Runs after every task type, including values with no case. The arguments must match
			// the case: one String for type 3, two Strings for type 4, and a String followed by a
			// DataRecord for type 5.
			TaskDispatcher.access$3200();
		}
	}
}
