/*
 * Sends user lookups through the registered user API controller and handles their replies. Each
 * request method only starts the call; replies reach the processor from getResponseProcessor.
 * There, returned users are stored as partial records in the me-manager cache and the data is
 * published under one fixed operation id, or an error's code and message are published.
 */
package co.midalor.sdk.system;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.system.net.action.v2.enums.SearchBy;
import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;
import co.midalor.sdk.system.net.action.v2.users.IUserApiResponseProcessor;
import co.midalor.sdk.system.net.action.v2.users.UserApiController;
import co.midalor.sdk.system.net.action.v2.users.pojo.CheckUserResponseEntity;
import co.midalor.sdk.system.net.action.v2.users.pojo.ContainerForUsersListEntity;
import co.midalor.sdk.system.net.action.v2.users.pojo.GetUserByUuidResponseEntity;
import co.midalor.sdk.system.net.action.v2.users.pojo.GetUsersByFieldResponseEntity;
import co.midalor.util.logger.RaveLog;

/**
 * Manager for user lookup requests.
 */
public class RaveUserManager extends RaveBaseManager<IUserApiResponseProcessor, UserApiController> {

	private static final String TAG = RaveUserManager.class.getSimpleName();

	/**
	 * Every result is published under this one id, so listeners cannot tell overlapping lookups
	 * apart by id.
	 */
	private static final int DEF_OP_ID = -1;

	public RaveUserManager(RaveSessionMediator mediator) {
		super(mediator);
	}

	/**
	 * Requests users whose given field matches the keyword.
	 */
	public void getUsersByField(SearchBy type, String keyword) {
		// Nothing is returned here; the reply arrives through the response processor below.
		mMediator.getApiController(UserApiController.class).getUsersByField(type, keyword);
	}

	/**
	 * Requests the user with the given uuid.
	 */
	public void getUsersByUuid(String uuid) {
		mMediator.getApiController(UserApiController.class).getUsersByUuid(uuid);
	}

	/**
	 * Requests the users registered with the given email.
	 */
	public void checkUser(String email) {
		mMediator.getApiController(UserApiController.class).checkUser(email);
	}

	@Override
	public Class<UserApiController> getApiController() {
		return UserApiController.class;
	}

	@Override
	public IUserApiResponseProcessor getResponseProcessor() {
		return new IUserApiResponseProcessor() {

			@Override
			public void Error(ErrorEntity error) {
				RaveLog.i(TAG, "error:" + error);
				// Code and message are both read from the nested error object inside the entity.
				publishError(error.getError().getCode(), error.getError().getMessage());
			}

			@Override
			public void GetUsersByUuid(GetUserByUuidResponseEntity result) {

				RaveLog.i(TAG, "GetUsersByUUid:" + result);
				// The user is cached before the result is published, so listeners that read the
				// cache already find it.
				MidaLor.getManager().getMeManager().getCache()
						.saveUserPartial(result.getData().getUser());
				publishOperationResult(DEF_OP_ID, result.getData());

			}

			@Override
			public void GetUsersByField(GetUsersByFieldResponseEntity result) {
				RaveLog.i(TAG, "GetUsersByField:" + result);

				// The data is cast to the list container; each user is cached as a partial record
				// before the container is published.
				for (User user : ((ContainerForUsersListEntity) result.getData()).getUsers()) {
					MidaLor.getManager().getMeManager().getCache().saveUserPartial(user);
				}

				publishOperationResult(DEF_OP_ID, result.getData());
			}

			@Override
			public void CheckUser(CheckUserResponseEntity result) {
				RaveLog.i(TAG, "CheckUser:" + result);
				// Unlike the other lookups, these users are not cached, and only the user list,
				// not its container, is published.
				publishOperationResult(DEF_OP_ID, ((ContainerForUsersListEntity) result.getData()).getUsers());

			}
		};
	}

}
