/*
 * Base of StringSearch; it holds nothing of its own.
 */
package unnamed;

public abstract class StringSearchBase {}
