/*
 * Pull-to-refresh header that tracks a refresh phase from the PtrUIHandler callbacks and redraws
 * on each position change. The phase callbacks only record a number. onUIPositionChange then shows
 * either the arrow or the loading spinner, with matching text. VRefreshLayout creates this header
 * and registers it as its UI handler.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapgoo.chedaibaolcqc.baidu.R;
import com.tuyenmonkey.mkloader.MKLoader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class VRefreshHeader extends FrameLayout implements PtrUIHandler{

    /**
     * -1 after reset, 0 while pulling before a refresh, 1 while refreshing, 2 once complete.
     */
    private int refreshState;//下拉刷新状态
    private ImageView arrowImage;
    private TextView stateText;
    private MKLoader loadingView;

    public VRefreshHeader(@NonNull Context context) {
        super(context);
        initView();
    }

    public VRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public VRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without attaching, so the root is added exactly once by the addView below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.vlayout_reheader, this, false);
        stateText = (TextView) view.findViewById(R.id.tvRState);
        loadingView = (MKLoader) view.findViewById(R.id.mkView);
        arrowImage = (ImageView) view.findViewById(R.id.imArror);
        addView(view);
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        // -1 matches no case in onUIPositionChange, so the header keeps whatever it showed last.
        refreshState=-1;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        refreshState=0;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        refreshState=1;
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        refreshState=2;
    }

    /**
     * Called as the header moves; the refresh phase alone decides what is shown, and the indicator
     * is read only while pulling.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        switch (refreshState){
            case 0:
                loadingView.setVisibility(GONE);
                arrowImage.setVisibility(VISIBLE);
                // getCurrentPercent is the drag measured against the indicator's reference
                // distance. Below 1 the arrow points down with the pull prompt; at 1 or above it
                // points up with the release prompt.
                if(ptrIndicator.getCurrentPercent()<1) {
                    stateText.setText("下拉更新");
                    arrowImage.setBackgroundResource(R.drawable.refresh_arror_down);
                }else{
                    arrowImage.setBackgroundResource(R.drawable.refresh_arror_up);
                    stateText.setText("松开更新");
                    }
                break;
            case 1:
                // During a refresh the spinner replaces the arrow.
                loadingView.setVisibility(VISIBLE);
                arrowImage.setVisibility(GONE);
                stateText.setText("正在刷新");
                break;
            case 2:
                loadingView.setVisibility(GONE);
                arrowImage.setVisibility(VISIBLE);
                // On completion the arrow is reset to point down, ready for the next pull.
                arrowImage.setBackgroundResource(R.drawable.refresh_arror_down);
                stateText.setText("加载完成");
                break;
        }
    }
}
