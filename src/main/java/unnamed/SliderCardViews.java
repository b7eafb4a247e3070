/*
 * Immutable holder for the keys and views of one slider settings card: the two preference keys, a
 * radio group with its three option ids, and the timeout row with its label and seek bar.
 * Equality, hashing and the string form all cover all nine fields, so two instances match only
 * when every key, id and view matches.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public final class SliderCardViews {
    public final String modeKey;
    public final String timeoutKey;
    public final RadioGroup radioGroup;
    public final int rbDisableId;
    public final int rbCustomId;
    public final int rbDefaultId;
    public final LinearLayout timeoutContainer;
    public final TextView timeoutLabel;
    public final SeekBar seekBar;

    /**
     * Arguments are stored exactly as given; nothing is checked here, although equals and hashCode
     * later need all reference fields to be non-null.
     */
    public SliderCardViews(String modeKey, String timeoutKey, RadioGroup radioGroup, int rbDisableId, int rbCustomId, int rbDefaultId, LinearLayout timeoutContainer, TextView timeoutLabel, SeekBar seekBar) {
        this.modeKey = modeKey;
        this.timeoutKey = timeoutKey;
        this.radioGroup = radioGroup;
        this.rbDisableId = rbDisableId;
        this.rbCustomId = rbCustomId;
        this.rbDefaultId = rbDefaultId;
        this.timeoutContainer = timeoutContainer;
        this.timeoutLabel = timeoutLabel;
        this.seekBar = seekBar;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SliderCardViews)) {
            return false;
        }
        SliderCardViews sliderCardViews = (SliderCardViews) obj;
        // Each reference field's equals is called on this instance's value, so a null field throws
        // NullPointerException; the three ids compare by value, and views use their own equals.
        return this.modeKey.equals(sliderCardViews.modeKey) && this.timeoutKey.equals(sliderCardViews.timeoutKey) && this.radioGroup.equals(sliderCardViews.radioGroup) && this.rbDisableId == sliderCardViews.rbDisableId && this.rbCustomId == sliderCardViews.rbCustomId && this.rbDefaultId == sliderCardViews.rbDefaultId && this.timeoutContainer.equals(sliderCardViews.timeoutContainer) && this.timeoutLabel.equals(sliderCardViews.timeoutLabel) && this.seekBar.equals(sliderCardViews.seekBar);
    }

    @Override
    public final int hashCode() {
        // The hash follows the usual 31-multiplier chain in declaration order: start with modeKey,
        // multiply the running value by 31, and add the next field's hash. For example, with
        // hashes 1 and 2 for the two keys, the first step gives 1*31+2 = 33, and seekBar's hash is
        // added last without a multiply.
        return this.seekBar.hashCode() + ((this.timeoutLabel.hashCode() + ((this.timeoutContainer.hashCode() + ((Integer.hashCode(this.rbDefaultId) + ((Integer.hashCode(this.rbCustomId) + ((Integer.hashCode(this.rbDisableId) + ((this.radioGroup.hashCode() + ((this.timeoutKey.hashCode() + (this.modeKey.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Fields appear in declaration order, and the views print through their own toString.
        return "SliderCardViews(modeKey=" + this.modeKey + ", timeoutKey=" + this.timeoutKey + ", radioGroup=" + this.radioGroup + ", rbDisableId=" + this.rbDisableId + ", rbCustomId=" + this.rbCustomId + ", rbDefaultId=" + this.rbDefaultId + ", timeoutContainer=" + this.timeoutContainer + ", timeoutLabel=" + this.timeoutLabel + ", seekBar=" + this.seekBar + ")";
    }
}
