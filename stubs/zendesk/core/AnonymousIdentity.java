// Stand-in for the Zendesk support SDK's zendesk.core.AnonymousIdentity (outside code): a user
// known by no name or e-mail.
package zendesk.core;

public class AnonymousIdentity implements Identity {
}
