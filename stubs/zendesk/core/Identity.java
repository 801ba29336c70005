// Stand-in for the Zendesk support SDK's zendesk.core.Identity (outside code): the user requests
// are filed for.
package zendesk.core;

public interface Identity {
}
