/*
 * Acts as a CoordinatorLayout behavior that slides a BottomNavigationView out while nested content
 * scrolls one way and back in when it scrolls the other. onLayoutChild records the bar's height
 * and a reference to it. hideBottomNav and onScrollChange rely on those, so a layout pass must
 * happen before either is used.
 */
package quadenia.livecricket.livecricketscore.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<BottomNavigationView>
implements View.OnScrollChangeListener{

    private int navHeight;
    BottomNavigationView bottomNavigation;
    private void hideBottomNav(BottomNavigationView view) {
        view.clearAnimation();
        // Translating by the bar's own height moves it just below its laid-out position over 200
        // ms; for example, a 56px bar ends at translationY 56.
        view.animate().translationY(navHeight).setDuration(200);
    }

    private void showBottomNav(BottomNavigationView view) {
        view.clearAnimation();
        view.animate().translationY(0).setDuration(200);
    }


    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, BottomNavigationView child, int layoutDirection) {
        navHeight = child.getHeight();
        bottomNavigation=child;
        return super.onLayoutChild(parent, child, layoutDirection);

    }



    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull BottomNavigationView child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
       // Positive dyConsumed, content moving toward its end, hides the bar; negative shows it;
       // zero leaves it where it is.
       if(dyConsumed>0){
           hideBottomNav(child);
       }else if(dyConsumed<0){
           showBottomNav(child);
       }

    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull BottomNavigationView child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
      // axes is a bit mask, so equality accepts only purely vertical scrolls, and onNestedScroll
      // is delivered only for accepted ones.
      return axes==ViewCompat.SCROLL_AXIS_VERTICAL;
    }



    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY < 0) {
            showBottomNav(bottomNavigation);
        }
    }
}
