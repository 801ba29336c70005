/*
 * Hands every call to a RaveMeCache built over the same mediator. Applications saved here
 * therefore land in the same table as the me cache's and follow its upsert by uuid.
 */
package co.midalor.sdk.system.cache;

import co.midalor.sdk.internal.dao.Application;
import co.midalor.sdk.system.RaveSessionMediator;

import java.util.List;

/**
 * Local copy of the application-wide data the common API returns: the recommended games, kept in
 * the same table the me cache reads them from.
 */
public class RaveCommonCache {

    private final RaveMeCache tables;

    public RaveCommonCache(RaveSessionMediator mediator) {
        tables = new RaveMeCache(mediator);
    }

    /** Each application replaces the stored one with the same uuid. */
    public void saveApps(List<Application> apps) {
        tables.saveApps(apps);
    }
}
