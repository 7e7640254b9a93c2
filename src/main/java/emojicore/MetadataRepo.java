package emojicore;

/**
 * The loaded emoji metadata: the parsed metadata list and the EmojiCompat that loaded it.
 */
public final class MetadataRepo {

    public final Object builder;
    public final Object listener;

    public MetadataRepo(Object builder, Object listener) {
        this.builder = builder;
        this.listener = listener;
    }
}
