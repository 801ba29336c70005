/*
 * GET action on the "token" path whose reply is decoded as GetUserTokenResponseEntity; it adds no
 * fields or path logic to the superclass.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetUserTokenRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetUserTokenResponseEntity;

public class GetUserToken extends AbsNetworkAction<GetUserTokenRequestEntity>{

	public GetUserToken(){
		this("token");
	}
	
	public GetUserToken(String path) {
		super(path, ActionMethod.GET, GetUserTokenResponseEntity.class);
	}

}
