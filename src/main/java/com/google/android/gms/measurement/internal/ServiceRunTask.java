/*
 * DelayedTask that forwards run to the service's access$2900 helper; the client is passed only to
 * the superclass constructor.
 */
package com.google.android.gms.measurement.internal;

final class ServiceRunTask extends DelayedTask {
    private MeasurementService service;

    ServiceRunTask(MeasurementService service, MeasurementClient client) {
        super(client);
        this.service = service;
    }

    @Override // com.google.android.gms.measurement.internal.DelayedTask
    public final void run() {
        MeasurementService.access$2900(this.service);
    }
}
