package emojicore;

/**
 * Work waiting for the emoji data to load; schedule() is called once it has.
 */
public abstract class EmojiTask {

    public abstract void schedule();
}
