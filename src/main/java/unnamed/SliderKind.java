/*
 * Names the two slider kinds, brightness and volume, as plain constants.
 */
package unnamed;

// 滑块类型
public enum SliderKind {
   BRIGHTNESS,
   VOLUME
}
