/*
 * Gives each thread its own 1024-char buffer, created on that thread's first get.
 */
package unnamed;

final class CharBufferHolder extends ThreadLocal<char[]> {
	@Override
	protected final char[] initialValue() {
		return new char[1024];
	}
}
