/*
 * Declares Binder calls that all take a GmsCallbacks first, except onReset. Many come in pairs: a
 * plain form taking a client version and package name, and a WithOptions form that adds a Bundle.
 * The getService family differs in which session ids, account name, scope strings, binder and
 * Bundle it forwards. Every method can throw RemoteException, as any Binder call can when the
 * remote process fails.
 */
package com.google.android.gms.service.callback;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

// Binder interface whose calls carry a GmsCallbacks to answer on.
public interface GmsServiceCallbacks extends IInterface {

    /**
     * Plain form; checkPermissionWithOptions takes the same values plus a Bundle.
     */
    void checkPermission( GmsCallbacks callbacks, int clientVersion, String packageName ) throws RemoteException;
    void checkPermissionWithOptions( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;

    /**
     * request, grant and revoke, and queryStatus below, repeat the same pairing.
     */
    void requestPermission( GmsCallbacks callbacks, int clientVersion, String packageName ) throws RemoteException;
    void requestPermissionWithOptions( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;

    void grantPermission( GmsCallbacks callbacks, int clientVersion, String packageName ) throws RemoteException;
    void grantPermissionWithOptions( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;

    void revokePermission( GmsCallbacks callbacks, int clientVersion, String packageName ) throws RemoteException;
    void revokePermissionWithOptions( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;

    void queryStatus( GmsCallbacks callbacks, int clientVersion, String packageName ) throws RemoteException;
    void queryStatusWithOptions( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;

    /**
     * These seven always take version, package name and Bundle together and have no form without
     * the Bundle.
     */
    void notifyEvent( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;
    void notifyChange( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;
    void reportError( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;
    void reportProgress( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;
    void reportResult( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;
    void syncData( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;
    void dispatchEvent( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;

    /**
     * Smallest getService form: only the callbacks and an int service id.
     */
    void getService( GmsCallbacks callbacks, int serviceId ) throws RemoteException;
    /**
     * Takes an int existingSessionId and a String newSessionId after the callbacks.
     */
    void getServiceByPackage( GmsCallbacks callbacks, int existingSessionId, String newSessionId ) throws RemoteException;
    /**
     * Adds a session id and a Bundle; getServiceWithBinder also puts an IBinder before the Bundle.
     */
    void getServiceWithOptions( GmsCallbacks callbacks, int serviceId, String sessionId, Bundle bundle ) throws RemoteException;
    void getServiceWithBinder( GmsCallbacks callbacks, int serviceId, String sessionId, IBinder binder, Bundle bundle ) throws RemoteException;

    /**
     * Passes a single String, firstScope, after the session id; no Account object appears here.
     */
    void getServiceWithAccount( GmsCallbacks callbacks, int serviceId, String sessionId, String firstScope ) throws RemoteException;
    /**
     * Two single scope strings, then a String array.
     */
    void getServiceWithScopes( GmsCallbacks callbacks, int serviceId, String sessionId, String firstScope, String additionalScope, String[] array ) throws RemoteException;
    void getServiceWithAccountScopes( GmsCallbacks callbacks, int serviceId, String sessionId, String firstScope, String[] scopes ) throws RemoteException;
    void getServiceWithAccountScopesOptions( GmsCallbacks callbacks, int serviceId, String sessionId, String firstScope, String[] scopes, Bundle bundle ) throws RemoteException;
    /**
     * getServiceWithAllBinder adds an IBinder and a third session id before its Bundle.
     */
    void getServiceWithAll( GmsCallbacks callbacks, int serviceId, String sessionId, String accountName, String[] scopes, String sessionId2, Bundle bundle ) throws RemoteException;
    void getServiceWithAllBinder( GmsCallbacks callbacks, int serviceId, String sessionId, String accountName, String[] scopes, String sessionId2, IBinder binder, String sessionId3, Bundle bundle ) throws RemoteException;
    /**
     * Same as getServiceWithAll but without the account name.
     */
    void getServiceWithScopeList( GmsCallbacks callbacks, int serviceId, String sessionId, String[] scopes, String sessionId2, Bundle bundle ) throws RemoteException;

    /**
     * validate, clear, save, remove and resolve each follow the plain and WithOptions pairing.
     */
    void validateAccount( GmsCallbacks callbacks, int clientVersion, String packageName ) throws RemoteException;
    void validateAccountWithOptions( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;

    void clearAccount( GmsCallbacks callbacks, int clientVersion, String packageName ) throws RemoteException;
    void clearAccountWithOptions( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;

    void saveAccount( GmsCallbacks callbacks, int clientVersion, String packageName ) throws RemoteException;
    void saveAccountWithOptions( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;

    void removeAccount( GmsCallbacks callbacks, int clientVersion, String packageName ) throws RemoteException;
    void removeAccountWithOptions( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;

    void resolveAccount( GmsCallbacks callbacks, int clientVersion, String packageName ) throws RemoteException;
    void resolveAccountWithOptions( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;

    void startSession( GmsCallbacks callbacks, int clientVersion, String packageName ) throws RemoteException;
    void startSessionWithOptions( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;

    void stopSession( GmsCallbacks callbacks, int clientVersion, String packageName ) throws RemoteException;
    void stopSessionWithOptions( GmsCallbacks callbacks, int clientVersion, String packageName, Bundle args ) throws RemoteException;

	/**
	 * Passes a whole ServiceResponse, laid out by ServiceResponseCreator under ids 1 to 6.
	 */
	void getServiceWithResponse( GmsCallbacks callbacks, ServiceResponse response ) throws RemoteException;
	/**
	 * Passes a ConnectionParams, which ConnectionParamsCreator writes under ids 1 to 8.
	 */
	void getServiceWithParams( GmsCallbacks callbacks, ConnectionParams params ) throws RemoteException;
	/**
	 * The only call without arguments; it passes no GmsCallbacks.
	 */
	void onReset() throws RemoteException;
}
