/* Stand-in for BGABanner (cn.bingoogolapple.bgabanner), which no registry serves: only the members this app calls. */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播：每个数据一项（ImageView），同一时间只显示一项，自动播放时按间隔切换，点击回调 Delegate
 */
public class BGABanner extends FrameLayout {

    private Adapter mAdapter;
    private Delegate mDelegate;
    private boolean mAutoPlayAble;
    private int mAutoPlayInterval = 3000;
    private int mCurrent;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            show((mCurrent + 1) % getChildCount());
            postDelayed(this, mAutoPlayInterval);
        }
    };

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
    }

    public void setAutoPlayInterval(int autoPlayInterval) {
        mAutoPlayInterval = autoPlayInterval;
    }

    /**
     * The tips list is ignored in this stub, while BGABanner shows each tip as the caption of its
     * page.
     */
    @SuppressWarnings("unchecked")
    public void setData(final List<?> models, List<String> tips) {
        removeCallbacks(mAutoPlayTask);
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            ImageView itemView = new ImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, v, models.get(position), position);
                    }
                }
            });
            addView(itemView);
            if (mAdapter != null) {
                mAdapter.fillBannerItem(this, itemView, models.get(i), i);
            }
        }
        show(0);
        if (mAutoPlayAble && models.size() > 1) {
            postDelayed(mAutoPlayTask, mAutoPlayInterval);
        }
    }

    /**
     * Pages only switch by visibility here, so there is no sliding, swipe gesture or indicator,
     * unlike BGABanner's ViewPager.
     */
    private void show(int position) {
        mCurrent = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
