/*
 * Maps each ClassHeader.Kind ordinal to a case number: MULTIFILE_CLASS_PART to 1, FILE_FACADE to
 * 2, and any other kind to the default 0.
 */
package unnamed;

public final class SwitchMapHolder {
    public static final int[] $SwitchMap$unnamed$ClassHeader$Kind = new int[ClassHeader.Kind.values().length];

    static {
        $SwitchMap$unnamed$ClassHeader$Kind[ClassHeader.Kind.MULTIFILE_CLASS_PART.ordinal()] = 1;
        $SwitchMap$unnamed$ClassHeader$Kind[ClassHeader.Kind.FILE_FACADE.ordinal()] = 2;
    }
}
