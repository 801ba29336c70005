/*
 * A single constant, the key registerServerByType maps a server under.
 */
package co.midalor.sdk.system.net;

/**
 * The servers a request can go to; the request bundle names one under "SERVER_TYPE".
 */
public enum ServerType {
    RAVE
}
