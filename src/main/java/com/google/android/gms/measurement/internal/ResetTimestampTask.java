/*
 * Runnable that captures a service and a timestamp at construction and, when run, passes both to
 * the service's access$3000 helper.
 */
package com.google.android.gms.measurement.internal;

final class ResetTimestampTask implements Runnable {
    private long timestamp;
    private MeasurementService service;

    ResetTimestampTask(MeasurementService service, long timestamp) {
        this.service = service;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MeasurementService.access$3000(this.service, this.timestamp);
    }
}
