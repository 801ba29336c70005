/*
 * Builds a request body from a user's profile fields. The setters copy the display name, real
 * name, username and email into a nested user object, which Jackson reaches through getUser. The
 * entity externalizes by writing that object with standard Java serialization, so the nested
 * class's fixed serialVersionUID governs stream compatibility. equals and hashCode depend only on
 * that object.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import android.text.format.Time;

import co.midalor.sdk.system.net.action.v2.enums.Gender;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class PutMeRequestEntity implements Externalizable
{
	/**
	 * Created eagerly so the setters can write into it without null checks. readExternal replaces
	 * it with the deserialized instance.
	 */
	private PutMeUserJSON user = new PutMeUserJSON();

	@Override
	public void readExternal( final ObjectInput pInput ) throws IOException, ClassNotFoundException
	{
		user = ( PutMeUserJSON )pInput.readObject();
	}

	@Override
	public void writeExternal( final ObjectOutput pOutput ) throws IOException
	{
		pOutput.writeObject( user );
	}


	public PutMeUserJSON getUser()
	{
		return user;
	}

	public void setBirthdate( final Date pDate )
	{
		// Ignored: the user payload has no birthdate field.
	}

	public void setDisplayName( final String pDisplayName )
	{
		user.display_name = pDisplayName;
	}

	public void setRealName( final String pRealName )
	{
		user.name = pRealName;
	}

	public void setUsername( final String pUsername )
	{
		user.username = pUsername;
	}

	public void setGender( final int pGender )
	{
		// Ignored: the user payload has no gender field.
	}

	public void setEmail( final String pEmail )
	{
		user.email = pEmail;
	}

	/**
	 * With a null user the result is 31*1+0 = 31. Otherwise it is 31 plus the user's hash, which
	 * is identity-based because the nested class does not override hashCode.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( user == null ) ? 0 : user.hashCode() );
		return result;
	}

	@Override
	public boolean equals( final Object pObject )
	{
		if ( this == pObject )
		{
			return true;
		}
		if ( pObject == null )
		{
			return false;
		}
		if ( getClass() != pObject.getClass() )
		{
			return false;
		}
		final PutMeRequestEntity other = ( PutMeRequestEntity )pObject;
		// The nested class keeps Object's equals, so two requests compare equal only when they
		// hold the same user instance.
		if ( user == null )
		{
			if ( other.user != null )
			{
				return false;
			}
		}
		else if ( !user.equals( other.user ) )
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return "PutMeRequestEntity [user=" + user + "]";
	}

	private static class PutMeUserJSON implements Serializable
	{
		private static final long serialVersionUID = 4662877846800871780L;

		public String display_name;
		
		public String username;

		/**
		 * Maps an integer to the Gender constant at that ordinal and writes its name in lower
		 * case. The value must lie within the range of Gender.values().
		 */
		private static final class GGUserGenderSerializer extends JsonSerializer< Integer >
		{
			@Override
			public void serialize( final Integer pIntValue, final JsonGenerator pGen,
					final SerializerProvider pCtxt ) throws IOException
			{
				pGen.writeString( Gender.values()[pIntValue].toString().toLowerCase() );
			}
		}

		/**
		 * Reuses one Time instance to write the date as an RFC 3339 date-time string instead of a
		 * numeric timestamp.
		 */
		private static final class GGDateTimeSerializer extends JsonSerializer< Date >
		{
			private Time mTime = new Time();

			@Override
			public void serialize( final Date pDate, final JsonGenerator pGen,
					final SerializerProvider pCtxt ) throws IOException
			{
				mTime.set( pDate.getTime() );
				pGen.writeString( mTime.format3339( false ) );
			}
		}
		
		public String email;
		
		public String name;
	}
}
