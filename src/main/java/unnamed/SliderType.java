/*
 * Names the two slider kinds that the legacy hooks tell apart.
 */
package unnamed;

/**
 * 滑块类型 (Legacy)
 */
public enum SliderType {
   BRIGHTNESS,
   VOLUME
}
