/*
 * Data is bound to ContainerForGetContactsResponseEntity, the same container
 * GetFriendsForApplication uses, so both answers are read in one shape.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of the action GetContacts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetContactsResponseEntity extends BaseResponseEntity<ContainerForGetContactsResponseEntity> {

    private static final long serialVersionUID = 1L;
}
