/*
 * Runnable that captures a service and a timestamp at construction and, when run, passes both to
 * the service's access$2800 helper.
 */
package com.google.android.gms.measurement.internal;

final class SetTimestampTask implements Runnable {
    private long timestamp;
    private MeasurementService service;

    SetTimestampTask(MeasurementService service, long timestamp) {
        this.service = service;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MeasurementService.access$2800(this.service, this.timestamp);
    }
}
