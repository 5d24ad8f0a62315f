/*
 * Event named "playSound" whose value map carries the event name under the SOUND_NAME key.
 */
package jp.fenravia.igoan.client.v3.view.event;

public class PlaySoundViewEvent extends MapValueViewEventImpl {
    public static final String SOUND_NAME = "soundName";
    
    /**
     * soundNameはnameと同じです。
     */
    public PlaySoundViewEvent()
    {
        setName("playSound");
        // Must run after setName so that the stored sound name is the name just set.
        setValue(SOUND_NAME,getName());
    }
}
