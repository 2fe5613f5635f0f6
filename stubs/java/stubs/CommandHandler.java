package stubs;

/**
 * Stand-in for the RAID controller driver libraries (storelibjni,
 * storelibirjni): the commands of one storelib command type. handle() answers
 * the command in place from the state and returns its status.
 */
public interface CommandHandler {
	int handle(Command c);
}
