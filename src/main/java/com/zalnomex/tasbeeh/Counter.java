/*
 * Runs a five-digit tap counter whose value lives only in five digit text views, from counter_1 as
 * the highest digit to counter_5 as the lowest. onCreate finds the views, restores saved state
 * through the share helper, wires the buttons, then builds the tap-sound player mp from the stored
 * "sound" id and builds the tone-picker dialog. Each tap carries a one through the digits, reset
 * zeroes them, and the volume button flips the volume flag that gates the tap and reset sounds.
 * The digits are joined and saved under "counter" when the screen pauses or back is pressed.
 */
package com.zalnomex.tasbeeh;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Counter extends Activity {
    /**
     * mp plays the tap sound, mpt plays tone previews from the picker, and mpr plays the reset
     * sound; onDestroy releases mp and mpr, and mpt when it is non-null.
     */
    MediaPlayer mp,mpt,mpr;
    ImageView Count_button,reset_button,volume_button,favorite_button,setting_button;
    TextView counter_1,counter_2,counter_3,counter_4,counter_5;
    /**
     * Scratch value shared by the restore, tone-highlight and carry code; it does not hold the
     * running total between taps, which exists only as the digit texts.
     */
    int count;
    share preference=new share();
    String preference_String="";
    /**
     * Holds "on" or "off", mirroring the "sound_sata" preference; the tap and reset handlers check
     * it before playing.
     */
    String volume="on";
    Dialog Setting_popup;
    LinearLayout tone1,tone2,tone3,tone4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_counter);
        // Views must be looked up before default_load, which writes restored digits and the volume
        // icon into them.
        get_id_of_all();
        // On a first run this stores the default tone id, so the later reads of "sound" here and
        // in popup find a value.
        default_load();
        on_click_button();

        load_ad();
        if(preference.loadVariable("sound", Counter.this)!=null){
            // The stored string is a raw resource id, parsed back to an int for
            // MediaPlayer.create.
            mp=MediaPlayer.create(Counter.this,Integer.parseInt(preference.loadVariable("sound", Counter.this)));}
        else {
            mp= MediaPlayer.create(Counter.this,Integer.parseInt(preference.loadVariable("sound", Counter.this)));
        }
        popup();
    }
    private void popup() {
        Setting_popup = new Dialog(Counter.this);
        Setting_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Setting_popup.setContentView(R.layout.soundchange);
        Setting_popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Setting_popup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        tone1 = Setting_popup
                .findViewById(R.id.tone1);
        tone2= Setting_popup
                .findViewById(R.id.tone2);
        tone3 = Setting_popup
                .findViewById(R.id.tone3);
        tone4= Setting_popup
                .findViewById(R.id.tone4);
        // Reuses count to hold the stored tone id and marks the matching row: tone1 maps to
        // sound2, tone2 to sound, tone3 to sound3 and tone4 to sound5.
        count=Integer.parseInt(preference.loadVariable("sound", Counter.this));
        if(count==R.raw.sound2){
            tone1.setBackgroundResource(R.drawable.button);
        }
        else if(count==R.raw.sound){
            tone2.setBackgroundResource(R.drawable.button);
        }
        else if(count==R.raw.sound3){
            tone3.setBackgroundResource(R.drawable.button);
        }
        else if(count==R.raw.sound5){
            tone4.setBackgroundResource(R.drawable.button);
        }
        tone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all four rows before highlighting the tapped one, so one tone shows as
                // selected.
                set_transparent();
                v.setBackgroundResource(R.drawable.button);
                media_player(R.raw.sound2);
                // Persists the choice as a numeric string that onCreate and popup later parse back
                // into a resource id; each tone handler writes its own tone's id.
                preference.saveVariable(""+R.raw.sound2, "sound", Counter.this);
                // Releases and replaces the tap sound player so the new tone takes effect without
                // restarting the screen.
                mp.release();
                mp= MediaPlayer.create(Counter.this,R.raw.sound2);
            }
        });
        tone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_transparent();
                v.setBackgroundResource(R.drawable.button);
                media_player(R.raw.sound);
                preference.saveVariable(""+R.raw.sound, "sound", Counter.this);
                mp.release();
                mp= MediaPlayer.create(Counter.this,R.raw.sound);
            }
        });
        tone3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_transparent();
                v.setBackgroundResource(R.drawable.button);
                media_player(R.raw.sound3);
                preference.saveVariable(""+R.raw.sound3, "sound", Counter.this);
                mp.release();
                mp= MediaPlayer.create(Counter.this,R.raw.sound3);
            }
        });
        tone4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_transparent();
                v.setBackgroundResource(R.drawable.button);
                media_player(R.raw.sound5);
                preference.saveVariable(""+R.raw.sound5, "sound", Counter.this);
                mp.release();
                mp= MediaPlayer.create(Counter.this,R.raw.sound5);
            }
        });
    }

    private void set_transparent() {
        tone4.setBackgroundColor(Color.TRANSPARENT);
        tone3.setBackgroundColor(Color.TRANSPARENT);
        tone2.setBackgroundColor(Color.TRANSPARENT);
        tone1.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Plays a one-off preview through its own player so the tap sound player mp is not disturbed;
     * the previous preview's player is released first.
     */
    private void media_player(int media_id) {
        if(mpt!=null){mpt.release();}
        mpt=MediaPlayer.create(Counter.this,media_id);
        mpt.start();
    }

    private void default_load() {

        // A null "first_time" marks a fresh preference file; this branch seeds tone sound2 and
        // volume "on" and leaves the digits and volume icon as the layout defines them.
        preference_String=preference.loadVariable("first_time", Counter.this);
        if(preference_String==null){
            preference.saveVariable (""+R.raw.sound2, "sound", Counter.this);
            preference.saveVariable("on","sound_sata",Counter.this);
            preference.saveVariable("1", "first_time", Counter.this);
            volume="on";
        }
        else {
            volume=preference.loadVariable ("sound_sata", Counter.this);
            String ctr=preference.loadVariable("counter", Counter.this);
            // A missing value or a saved "00000" skips the split, leaving the digits as the layout
            // defines them.
            if(ctr!=null&&!ctr.equals("00000")) {
                count=Integer.parseInt(ctr);
                int g;
                // spread the saved number over the five digit views, lowest digit last
                if (count != 0) {
                    // Example: "00123" parses to 123, giving 3 to counter_5, 2 to counter_4, 1 to
                    // counter_3 and 0 to the two highest views.
                    g=count%10;
                    counter_5.setText(""+g);
                    count=count / 10;
                    g=count%10;
                    counter_4.setText(""+g);
                    count=count / 10;
                    g=count%10;
                    counter_3.setText(""+g);
                    count=count / 10;
                    g=count%10;
                    counter_2.setText(""+g);
                    count=count / 10;
                    g=count%10;
                    counter_1.setText(""+g);
                }
            }
            // The icon follows the saved flag: vopen for "on", vclose for any other value.
            if(volume.equals("on")){volume_button.setImageResource(R.mipmap.vopen);}else {volume_button.setImageResource(R.mipmap.vclose);}

        }
    }

    private void load_ad() {
        // Requests a default banner for the adView placed in the layout.
        AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest=new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
    }

    private void get_id_of_all() {
        Count_button=findViewById(R.id.counter);
        reset_button=findViewById(R.id.rest);
        volume_button=findViewById(R.id.volum);
        favorite_button=findViewById(R.id.fav);
        setting_button=findViewById(R.id.setting);
        counter_1=findViewById(R.id.t_0);
        counter_2=findViewById(R.id.t_1);
        counter_3=findViewById(R.id.t_2);
        counter_4=findViewById(R.id.t_3);
        counter_5=findViewById(R.id.t_4);
    }

    @Override
    public void onBackPressed() {
        // The counter is saved by joining the five digit texts, e.g. "00123", which default_load
        // later splits back into digits.
        moveTaskToBack(true);
        // moveTaskToBack keeps the task in the background while finish closes this screen; onPause
        // saves the same joined string again.
        preference.saveVariable (
                counter_1.getText().toString()+
                        counter_2.getText().toString()+
                        counter_3.getText().toString()+
                        counter_4.getText().toString()+
                        counter_5.getText().toString(), "counter", Counter.this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving by Home or the task switcher saves the count too, in case the process is killed.
        preference.saveVariable (counter_1.getText().toString()+counter_2.getText().toString()+
                counter_3.getText().toString()+counter_4.getText().toString()+
                counter_5.getText().toString(), "counter", Counter.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mp and mpr are created in onCreate, so they are released without a check; mpt exists
        // only once a preview has played.
        mp.release();
        mpr.release();
        if(mpt!=null){mpt.release();}
    }

    private void on_click_button() {
        Count_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(volume.equals("on")) {
                    mp.start();
                }
                // increment the lowest digit and carry into the higher ones; wraps to 00000 after 99999
                count=Integer.parseInt(counter_5.getText().toString());
                if(count!=9){
                    count++;
                    counter_5.setText(""+count);
                }else {
                    counter_5.setText("0");

                    count=Integer.parseInt(counter_4.getText().toString());
                    if(count!=9){
                        count++;
                        counter_4.setText(""+count);
                    }else {
                        counter_4.setText("0");

                        count=Integer.parseInt(counter_3.getText().toString());
                        if(count!=9){
                            count++;
                            counter_3.setText(""+count);
                        }else {
                            counter_3.setText("0");

                            count=Integer.parseInt(counter_2.getText().toString());
                            if(count!=9){
                                count++;
                                counter_2.setText(""+count);
                            }else {
                                counter_2.setText("0");

                                count=Integer.parseInt(counter_1.getText().toString());
                                if(count!=9){
                                    count++;
                                    counter_1.setText(""+count);
                                }else {
                                    // At 99999 every view is set back to 0.
                                    counter_1.setText("0");
                                    counter_2.setText("0");
                                    counter_3.setText("0");
                                    counter_4.setText("0");
                                    counter_5.setText("0");
                                }

                            }
                        }
                    }
                }
            }
        });
        // The reset player is built once here and reused for every reset tap.
        mpr=MediaPlayer.create(Counter.this,R.raw.defaultsond);
        reset_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation set= AnimationUtils.loadAnimation(Counter.this, R.anim.rotate);
                reset_button.startAnimation(set);
                // Reset clears only the displayed digits; the stored "counter" value changes when
                // the screen is left.
                if(volume.equals("on")){mpr.start();}
                counter_1.setText("0");
                counter_2.setText("0");
                counter_3.setText("0");
                counter_4.setText("0");
                counter_5.setText("0");
            }
        });
        volume_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation set= AnimationUtils.loadAnimation(Counter.this, R.anim.slide_in);
                volume_button.startAnimation(set);
                // Toggles between the two states and saves the new one at once, so default_load
                // restores it on the next launch.
                if(volume.equals("on")){
                    volume="off";
                    volume_button.setImageResource(R.mipmap.vclose);
                    preference.saveVariable ("off", "sound_sata", Counter.this);
                }else{
                    volume="on";
                    volume_button.setImageResource(R.mipmap.vopen);
                    preference.saveVariable ("on", "sound_sata", Counter.this);
                }
            }
        });
        setting_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once in popup and only shown here, so its tone listeners
                // stay in place between shows.
                Setting_popup.show();
            }
        });
    }
}
