package co.midalor.sdk.system.net.action.v2.auth.pojo;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Body of PostRegister: the same fields as the sessions body. NON_NULL leaves unset fields out.
 */
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class PostRegisterRequestEntity extends PostSessionsRequestEntity {
}
