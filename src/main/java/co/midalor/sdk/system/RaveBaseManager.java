/*
 * Generic base that binds each manager to one API controller, looked up through the session
 * mediator by the class the subclass returns. The constructor registers the subclass's response
 * processor on that controller. The callback, result and error methods then forward straight to
 * the same controller, so results reach whichever operation callback was set last.
 */
package co.midalor.sdk.system;

import co.midalor.sdk.system.net.action.v2.pojo.IBaseResponseProcessor;
import co.midalor.sdk.system.net.controllers.AbsApiController;

/**
 * Internal base class for all managers
 *
 */
abstract class RaveBaseManager<E extends IBaseResponseProcessor, T extends AbsApiController<E>> implements IOperationManager
{
    private static final String TAG = RaveBaseManager.class.getSimpleName();
    protected RaveSessionMediator mMediator;

    protected RaveBaseManager(RaveSessionMediator mediator)
    {
        this.mMediator = mediator;
        // getApiController and getResponseProcessor run during super construction, before subclass
        // fields are initialized, so they must not depend on those fields.
        mMediator.getApiController(getApiController()).setResultProcessor(getResponseProcessor());
    }

    @Override
    public void setOperationCallback(IOperationCallback operationCallback)
    {
        mMediator.getApiController(getApiController()).setOperationCallback(operationCallback);
    }

    @Override
    public void publishOperationResult(int operationID, Object result)
    {
        mMediator.getApiController(getApiController()).publishOperationResult(operationID, result);
    }

    @Override
    public void publishError(int operationID, String error)
    {
        mMediator.getApiController(getApiController()).publishError(operationID, error);
    }

    public abstract Class<T> getApiController();

    public abstract E getResponseProcessor();

    public RaveSessionMediator getMediator()
    {
        return mMediator;
    }

}
