/*
 * Runnable that puts HomeActivity's emergency slider back through resetEmergencySlider, makes it
 * clickable again and last clears the activity's slideInProgress flag.
 */
package unnamed;

import android.widget.TextView;

import com.gartaza.seizario2.HomeActivity;
import com.ncorti.slidetoact.SlideToActView;

public class SlideButtonResetTask
  implements Runnable
{
  @Override
  public void run()
  {
    HomeActivity.resetEmergencySlider(this.activity, this.slideButton, this.textView);
    this.slideButton.setClickable(true);
    this.activity.slideInProgress = false;
  }
  
  public SlideButtonResetTask( HomeActivity activity, SlideToActView slideButton, TextView textView)
  {
    this.activity = activity;
    this.slideButton = slideButton;
    this.textView = textView;
  }
  
  public final  HomeActivity activity;
  public final  SlideToActView slideButton;
  public final  TextView textView;
}
