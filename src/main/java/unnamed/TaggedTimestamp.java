package unnamed;

/**
 * Holds timestamp with tag.
 */
public interface TaggedTimestamp {


    /**
     * Returns the tag associated to the timestamp.
     */
    Object getTag();

    /**
     * Returns the timestamp.
     */
    long getTimestamp();

}
