/*
 * One shared no-result value returned by callbacks such as ServiceReadyCallback; toString gives a
 * fixed name.
 */
package unnamed;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
