/*
 * Builds the user's personal "mine" screen: onCreateView reads the cached login JSON from shared
 * preferences into userinfo, binds every view, then fires independent asynchronous requests keyed
 * by the user's auth code. Each success callback writes straight into the bound views: avatar and
 * name, VIP panel, e-point balance, certification badge and button target, five activity counts,
 * three recent-study grids, the ad banner and the unread-message dot. Every failure callback is
 * empty, so a failed request leaves its views as they were. userinfo, gson and mAuthphyType are
 * the shared state: a null userinfo means logged out, and nearly every method branches on it.
 * onHiddenChanged and onResume re-run subsets of the loaders, and taps on the static buttons are
 * routed through onClick by view id.
 */
package com.example.yujian.myapplication.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.example.yujian.myapplication.Activity.Activitywebviewtest;
import com.example.yujian.myapplication.Activity.ClassorderActivity;
import com.example.yujian.myapplication.Activity.JpkuserlistActivity;
import com.example.yujian.myapplication.Activity.NewLoginActivity;
import com.example.yujian.myapplication.Activity.NewStudyOpenclassActivity;
import com.example.yujian.myapplication.Activity.NewStudySeriesActivity;
import com.example.yujian.myapplication.Activity.OnelessvideoActivity;
import com.example.yujian.myapplication.Activity.OneseriesinfoActivity;
import com.example.yujian.myapplication.Activity.PersoncfgActivity;
import com.example.yujian.myapplication.Activity.PxuserlistActivity;
import com.example.yujian.myapplication.Activity.SharegiftActivity;
import com.example.yujian.myapplication.Activity.UsermyvipActivity;
import com.example.yujian.myapplication.Activity.WxuservideorecordActivity;
import com.example.yujian.myapplication.Activity.authphysician.AuthcomformActivity;
import com.example.yujian.myapplication.Activity.authphysician.AuthformActivity;
import com.example.yujian.myapplication.Activity.authphysician.CheckauthActivity;
import com.example.yujian.myapplication.Activity.authphysician.HomepageActivity;
import com.example.yujian.myapplication.Activity.camp.CamplistActivity;
import com.example.yujian.myapplication.Activity.camp.LearningCampDetailActivity;
import com.example.yujian.myapplication.Activity.camp.UserLearningCampListActivity;
import com.example.yujian.myapplication.Activity.illcase.MycollectActivity;
import com.example.yujian.myapplication.Activity.illcase.MyhistoryActivity;
import com.example.yujian.myapplication.Activity.illcase.MyillcaseActivity;
import com.example.yujian.myapplication.Activity.store.OrderStateActivity;
import com.example.yujian.myapplication.Activity.store.SignInActivity;
import com.example.yujian.myapplication.Activity.store.UserInstegralActivity;
import com.example.yujian.myapplication.Activity.user.FeedBackActivity;
import com.example.yujian.myapplication.BaseClass.BaseNormalFragment;
import com.example.yujian.myapplication.DB.NotificationDao;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.View.MessageTapVIew;
import com.example.yujian.myapplication.View.RTextView;
import com.example.yujian.myapplication.bean.AuthphyPersonBean;
import com.example.yujian.myapplication.bean.BaseinfoBean;
import com.example.yujian.myapplication.bean.BaseinfonoarrayBean;
import com.example.yujian.myapplication.bean.MineClassListBean;
import com.example.yujian.myapplication.bean.MineNumsBean;
import com.example.yujian.myapplication.bean.NotificationInfoBean;
import com.example.yujian.myapplication.bean.UserBean;
import com.example.yujian.myapplication.bean.UserVIPBean;
import com.example.yujian.myapplication.bean.ZixunAdBean;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;
import com.example.yujian.myapplication.utils.OkHttp;
import com.example.yujian.myapplication.utils.OnlineServerQQ;
import com.example.yujian.myapplication.utils.RoundTransform;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.vondear.rxtools.RxAppTool;
import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxImageTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.RxToast;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 我的
 */
public class HomeFragment extends BaseNormalFragment implements View.OnClickListener {


    private TextView mSetting;//设置
    private SimpleDraweeView mAvatarNologo;//头像
    private TextView mLogoPhone;//头像电话
    private TextView mLogoNickname;//头像昵称
    private TextView mAuthphyAccessText;
    /**
     * initVip hides mNovipRl and shows mVipRl only when the server reports an unexpired
     * membership.
     */
    private LinearLayout mNovipRl, mLlNoVip, mLlNoVipEpoint, mLlVipEpoint;//显示非会员
    private LinearLayout mVipRl, mLlVip;//显示会员
    private TextView mVipEndtime, mVipEpointNum;//会员到期时间,e点数
    private TextView mEpointNum;//e点数
    /**
     * Created in onCreateView before any request is sent; every success callback uses it to parse
     * the JSON response.
     */
    private Gson gson;
    /**
     * AuthphyState replaces mAuthPhysician's click listener to match the certification state the
     * server reports.
     */
    private RTextView mAuthPhysician, mGoShare, mOnline, mFeedback, mPxList;//认证按钮
    private RelativeLayout mStudyRecord, mSeriseList, mCamp;
    private ImageView mAuthLogo;//认证LOGO
    private RefreshLayout mRefreshLayout;
    /**
     * Root of the inflated layout, kept so getNums and getOpenClassRecord can look up empty-state
     * views long after onCreateView returns.
     */
    private View view;
    private LinearLayout mNumsRootLl;
    /**
     * Message icon; initMessage turns its red dot on or off.
     */
    private MessageTapVIew mMessage;
    //医护首页打开和原来首页展开的id
    private ImageView mGoHomepage;//认证情况下进入
    /**
     * Small certification badge; getOldAuthState sets it to the personal or the company logo.
     */
    private ImageView mAuthLogoPlivate;//认证LOGO
    private RelativeLayout mGoHomepageRL;//认证后跳转医护首页按钮
    //=======================医护首页内容
    private TextView mClassNum, mOrderNum;
    private TextView mArticleNum, mCollectNum, mHistoryNum;
    private LinearLayout mClassNumRoot, mOrderNumRoot;
    private RTextView mMyIllcase, mCollect, mMyOrder;
    private LinearLayout mArticleNumRoot, mCollectNumRoot, mHistoryNumRoot;
    private RecyclerView mOpenList, mPaySeriesList, mPayCampList;
    private RTextView tvHomeSign;
    private BGABanner mContentBanner;

    private TextView mAppVersion;
    private NotificationDao mNotificationDao;

    /**
     * Parsed from the "userinfo" preference in onCreateView and parsed again on each logged-in
     * initMessage call; null means no one is logged in, and initVip, getePoint and updateDeviceID
     * dereference it without a check.
     */
    private UserBean userinfo;
    //获取认证信息是个人还是公司，已经是个人的话是从事什么工作
    private String dutyArr[] = {"助理医师", "执业医师", "主治医师", "副主任医师", "主任医师", "口腔护士", "口腔技工师", "口腔治疗师", "其他"};
    /**
     * 0 until getOldAuthState has a result, 1 for personal and 2 for company certification;
     * showAuthLogo reads it, and only the value 2 switches the dialog to company artwork.
     */
    private int mAuthphyType = 0;

    /**
     * 根据认证状态设置认证按钮的跳转
     */
    private void AuthphyState() {

        // Logged out: no request is sent and the button just opens the login screen.
        if (userinfo == null) {
            mAuthPhysician.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                }
            });
            return;
        }
        // The response wraps one AuthphyPersonBean; its presence, the result code and approvetype
        // together choose which activity the button opens.
        HashMap<String, String> params = new HashMap<>();
        params.put("code", userinfo.getAuthcode());
        OkHttp.postAsync("http://api.dentalapp.example/Toapprove/getapprovestatue", params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                BaseinfonoarrayBean<AuthphyPersonBean> base = gson.fromJson(result, new TypeToken<BaseinfonoarrayBean<AuthphyPersonBean>>() {
                }.getType());
                AuthphyPersonBean info = base.getListdata();

                // No certification record at all sends the user into the certification start flow.
                if (info == null) {
                    mAuthPhysician.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), CheckauthActivity.class));
                        }
                    });
                    return;
                }
                // Result "1" also leads to the start flow; otherwise approvetype 1 opens the
                // personal form and 2 the company form, and any other value leaves the button's
                // listener as it was.
                if (base.getResult().equals("1")) {
                    mAuthPhysician.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), CheckauthActivity.class));
                        }
                    });
                } else {
                    if (info.getApprovetype() == 1) {//个人认证
                        mAuthPhysician.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), AuthformActivity.class));
                            }
                        });
                    } else if (info.getApprovetype() == 2) {//公司认证
                        mAuthPhysician.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), AuthcomformActivity.class));
                            }
                        });
                    }
                }

            }

            // On a network failure the button keeps its earlier listener, if it had one.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Fills the header from the cached user when logged in, and chains the VIP and e-point
     * loaders, which need a non-null userinfo; when logged out it only wires the avatar and the
     * name to the login screen.
     */
    private void checkAuth() {

        //处理根据本地是否登录来确定时候登录
        if (userinfo != null) {//本地:加载设置获取网络加载的文本
            //头像昵称电话
            Uri uri = Uri.parse("http://api.dentalapp.example" + userinfo.getAvatar());
            mAvatarNologo.setImageURI(uri);
            //设置头像为遮罩圆形
            RoundingParams rdp = RoundingParams.fromCornersRadius(5f);
            rdp.setRoundAsCircle(true);
            mAvatarNologo.getHierarchy().setRoundingParams(rdp);
            //设置用户信息：昵称/手机号码
            if (userinfo.getUsername() != null) {
                mLogoNickname.setText(userinfo.getUsername());
                mLogoPhone.setVisibility(View.GONE);
                mLogoPhone.setText(userinfo.getTelephone());
            } else if (userinfo.getUsername() == null) {//有时候存在昵称为空的情况，将电话数字代替显示
                mLogoNickname.setText(userinfo.getTelephone());
            }

            //初始化vip判断逻辑
            initVip();
            //显示e点
            getePoint();
        } else {//无登录
            // finish() only schedules the host activity's teardown, so getActivity() is still
            // usable for the startActivity call that follows.
            mLogoNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                }
            });
            mAvatarNologo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                }
            });
        }


    }


    /**
     * 获取各个状态的数量
     */
    private void getNums() {
        // Logged out: the counts row as a whole links to login. Logged in: one request returns
        // num1 to num5, which fill the class, order, case, collect and history counters in that
        // order.
        if (userinfo == null) {
            mNumsRootLl = view.findViewById(R.id.mine_order_num_root_ll);
            mNumsRootLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                }
            });
        } else {

            // Each counter's click target is attached only after a successful response, so before
            // that the counters do not react to taps.
            Map<String, String> params = new HashMap<>(1);
            params.put("code", userinfo.getAuthcode());
            OkHttp.postAsync("http://api.dentalapp.example/Togetnum/index", params, new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    MineNumsBean numsBean = gson.fromJson(result, MineNumsBean.class);
                    // Concatenating with "" always hands setText a string; an int argument would
                    // be looked up as a string resource id instead.
                    mClassNum.setText("" + numsBean.getListdata().getNum1());
                    mClassNumRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        startActivity(new Intent(getActivity(), ClassorderActivity.class));
                        }
                    });
                    mOrderNum.setText("" + numsBean.getListdata().getNum2());
                    mOrderNumRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), OrderStateActivity.class));
                        }
                    });
                    mArticleNum.setText("" + numsBean.getListdata().getNum3());
                    mArticleNumRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), MyillcaseActivity.class));
                        }
                    });
                    mCollectNum.setText("" + numsBean.getListdata().getNum4());
                    mCollectNumRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), MycollectActivity.class));
                        }
                    });
                    mHistoryNum.setText("" + numsBean.getListdata().getNum5());
                    mHistoryNumRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), MyhistoryActivity.class));
                        }
                    });
                }

                // On failure the counters keep their previous text and listeners.
                @Override
                public void requestFailure(Request request, IOException e) {

                }
            });
        }
    }


    /**
     * 之前已经认证过的话，拿到认证过数据在显示原来的首页
     */
    private void getOldAuthState() {
        // Loads the certified profile. Result "0" means success. Personal certification (type 1)
        // with open == 2 only sets the private badge. Otherwise it shows the real name, the duty
        // title and the workplace. Company certification (type 2) shows the workplace as the name.
        if (userinfo == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("code", userinfo.getAuthcode());
        OkHttp.postAsync("http://api.dentalapp.example/Toapprove/getapprovetopinfo", params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                BaseinfonoarrayBean<AuthphyPersonBean> base = gson.fromJson(result, new TypeToken<BaseinfonoarrayBean<AuthphyPersonBean>>() {
                }.getType());
                // Any result other than "0" is an error response, and nothing is changed.
                if (!base.getResult().equals("0")) {//代表错误
                    return;
                }
                AuthphyPersonBean listdata = base.getListdata();
                // Because this runs asynchronously, the name it writes into mLogoNickname replaces
                // the nickname that checkAuth sets synchronously, once the response is handled.
                switch (listdata.getApprovetype()) {
                    case 1://个人认证
                        // open == 2 breaks out early: the real name, mAuthphyType and the access
                        // text stay untouched, so showAuthLogo still treats the user as type 0 and
                        // shows the personal dialog.
                        if (listdata.getOpen() == 2) {
                            mAuthLogoPlivate.setImageResource(R.mipmap.icon_authphy_person_logo);
                            break;
                        }
                        mLogoNickname.setText(listdata.getRealname());
                        //认证的信息部分
                        mAuthphyType = 1;
                        mAuthLogo.setImageResource(R.mipmap.icon_authphy_person_logo);
                        // duty is 1-based: a duty of 3 selects dutyArr[2], the third title, and
                        // the line reads "title  |  workaddr".
                        mAuthphyAccessText.setText(dutyArr[listdata.getDuty() - 1] + "  |  " + listdata.getWorkaddr());
                        break;
                    case 2://mAuthphyType变量中，2代表着公司认证
                        mAuthphyType = 2;
                        mAuthLogoPlivate.setImageResource(R.mipmap.icon_authphy_company_logo);
                        mLogoNickname.setText(listdata.getWorkaddr());
                        break;
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * 获取最近学习记录
     */
    private void getOpenClassRecord() {
        // Logged out: all three empty-state placeholders are shown, each linking to its browse
        // page. Logged in: one request returns three lists (video classes, lessons, camps); each
        // non-null list becomes its own grid, and a null list shows that section's placeholder.
        if (userinfo == null) {
            RTextView nullTv = view.findViewById(R.id.mine_openclass_list_null);
            nullTv.setVisibility(View.VISIBLE);
            nullTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), NewStudyOpenclassActivity.class));
                }
            });

            RTextView nullTv1 = view.findViewById(R.id.mine_series_list_null);
            nullTv1.setVisibility(View.VISIBLE);
            nullTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), NewStudySeriesActivity.class));
                }
            });

            RTextView nullTv2 = view.findViewById(R.id.mine_camp_list_null);
            nullTv2.setVisibility(View.VISIBLE);
            nullTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), CamplistActivity.class));
                }
            });
        } else {
            Map<String, String> params = new HashMap<>(1);
            params.put("code", userinfo.getAuthcode());
            OkHttp.postAsync("http://api.dentalapp.example/Myclasslist/index", params, new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    MineClassListBean listBean = gson.fromJson(result, MineClassListBean.class);
                    // Only null counts as missing here: a non-null empty list gets an adapter with
                    // no items, and its placeholder stays in its previous state.
                    if (listBean.getListdata().getVideoclass() != null) {
                        List<MineClassListBean.ListdataBean.VideoclassBean> itemInfoList = listBean.getListdata().getVideoclass();
                        // A new adapter is built on every call (onCreateView, pull-to-refresh and
                        // onResume), replacing the old one along with its data.
                        BaseRecycleviewAdapter<MineClassListBean.ListdataBean.VideoclassBean> adapter = new BaseRecycleviewAdapter<MineClassListBean.ListdataBean.VideoclassBean>(getActivity(), itemInfoList, R.layout.item_adapter_mine_class) {
                            @Override
                            protected void convert(BaseViewHolder viewHolder, final int position, final List<MineClassListBean.ListdataBean.VideoclassBean> news) {
                                ImageView img = (ImageView) viewHolder.getView(R.id.mine_openclass_list_img);
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) img.getLayoutParams();
                                // Each cell is a third of the screen minus 10dp wide and 60dp
                                // high; for example, a 1080 px screen at density 3 gives 360 - 30
                                // = 330 px by 180 px. Only this adapter also writes the size into
                                // the ImageView's layout params.
                                params.width = RxDeviceTool.getScreenWidth(getActivity()) / 3 - RxImageTool.dp2px(10);
                                params.height = RxImageTool.dp2px(60);
                                img.setLayoutParams(params);
                                // Picasso needs resize() for centerCrop(); the target size matches
                                // the cell, and demo1 is shown until the cover has loaded.
                                Picasso.with(getActivity())
                                        .load("https://x.dentalapp.example/" + news.get(position).getClasscover())
                                        .centerCrop()
                                        .resize(RxDeviceTool.getScreenWidth(getActivity()) / 3 - RxImageTool.dp2px(10), RxImageTool.dp2px(60))
                                        .transform(new RoundTransform(10))
                                        .placeholder(R.mipmap.demo1)
                                        .into(img);
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), OnelessvideoActivity.class);
                                        // The video page receives the class's cid under the key
                                        // "classId".
                                        intent.putExtra("classId", news.get(position).getCid());
                                        startActivity(intent);
                                    }
                                });
                            }
                        };
                        mOpenList.setAdapter(adapter);
                        // Three columns; turning off vertical scrolling leaves scrolling to the
                        // parent, so the grid lays out all of its rows.
                        mOpenList.setLayoutManager(new GridLayoutManager(getContext(), 3) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                    } else {
                        // The placeholder is found through the saved root view and shown in place
                        // of the empty grid.
                        RTextView nullTv = view.findViewById(R.id.mine_openclass_list_null);
                        nullTv.setVisibility(View.VISIBLE);
                        nullTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), NewStudyOpenclassActivity.class));
                            }
                        });
                    }

                    if (listBean.getListdata().getLesson() != null) {
                        final List<MineClassListBean.ListdataBean.LessonBean> itemInfoList = listBean.getListdata().getLesson();
                        BaseRecycleviewAdapter<MineClassListBean.ListdataBean.LessonBean> adapter = new BaseRecycleviewAdapter<MineClassListBean.ListdataBean.LessonBean>(getActivity(), itemInfoList, R.layout.item_adapter_mine_class) {
                            @Override
                            protected void convert(BaseViewHolder viewHolder, final int position, final List<MineClassListBean.ListdataBean.LessonBean> news) {
                                ImageView img = (ImageView) viewHolder.getView(R.id.mine_openclass_list_img);
                                Picasso.with(getActivity())
                                        .load("https://x.dentalapp.example/" + news.get(position).getLesscover())
                                        .centerCrop()
                                        .resize(RxDeviceTool.getScreenWidth(getActivity()) / 3 - RxImageTool.dp2px(10), RxImageTool.dp2px(60))
                                        .transform(new RoundTransform(10))
                                        .placeholder(R.mipmap.demo1)
                                        .into(img);
                                Log.e("devtag", "https://x.dentalapp.example" + news.get(position).getLesscover());
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), OneseriesinfoActivity.class);
                                        // The series page receives the lesson id under the key
                                        // "id", passed as the getter returns it.
                                        intent.putExtra("id", news.get(position).getId());//代表着课程的id
                                        startActivity(intent);
                                    }
                                });
                            }
                        };
                        mPaySeriesList.setAdapter(adapter);
                        mPaySeriesList.setLayoutManager(new GridLayoutManager(getContext(), 3) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                    } else {
                        RTextView nullTv = view.findViewById(R.id.mine_series_list_null);
                        nullTv.setVisibility(View.VISIBLE);
                        nullTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), NewStudySeriesActivity.class));
                            }
                        });
                    }

                    if (listBean.getListdata().getCamplist() != null) {
                        final List<MineClassListBean.ListdataBean.CamplistBean> itemInfoList = listBean.getListdata().getCamplist();
                        BaseRecycleviewAdapter<MineClassListBean.ListdataBean.CamplistBean> adapter = new BaseRecycleviewAdapter<MineClassListBean.ListdataBean.CamplistBean>(getActivity(), itemInfoList, R.layout.item_adapter_mine_class) {
                            @Override
                            protected void convert(BaseViewHolder viewHolder, final int position, final List<MineClassListBean.ListdataBean.CamplistBean> news) {
                                ImageView img = (ImageView) viewHolder.getView(R.id.mine_openclass_list_img);
                                // Camp covers are loaded from the API host, while the other two
                                // grids load their covers from a separate image host.
                                Picasso.with(getActivity())
                                        .load("http://api.dentalapp.example" + news.get(position).getStudycover())
                                        .centerCrop()
                                        .resize(RxDeviceTool.getScreenWidth(getActivity()) / 3 - RxImageTool.dp2px(10), RxImageTool.dp2px(60))
                                        .transform(new RoundTransform(10))
                                        .placeholder(R.mipmap.demo1)
                                        .into(img);
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), LearningCampDetailActivity.class);
                                        // The camp id is converted to a String before it is put in
                                        // the intent, unlike the lesson id above.
                                        intent.putExtra("id", news.get(position).getId() + "");
                                        startActivity(intent);
                                    }
                                });
                            }
                        };
                        mPayCampList.setAdapter(adapter);
                        mPayCampList.setLayoutManager(new GridLayoutManager(getContext(), 3) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                    } else {
                        RTextView nullTv = view.findViewById(R.id.mine_camp_list_null);
                        nullTv.setVisibility(View.VISIBLE);
                        nullTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), CamplistActivity.class));
                            }
                        });
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {

                }
            });
        }
    }

    /**
     * 获取并显示e点数
     */
    private void getePoint() {
        // Posts the auth code and shows the raw response body after the "e点：" label in both the
        // VIP and the non-VIP panel, so whichever panel is visible shows the balance. Callers must
        // make sure userinfo is non-null.
        HashMap<String, String> params = new HashMap<>();
        params.put("code", userinfo.getAuthcode());
        OkHttp.postAsync("http://api.dentalapp.example/Toaddsign/getescore", params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                mEpointNum.setText("e点：" + result);
                mVipEpointNum.setText("e点：" + result);
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Recomputes the unread dot from scratch, starting from off. Logged-out and logged-in users
     * follow separate paths, and the logged-in path also reloads userinfo from preferences.
     */
    private void initMessage() {
        mMessage.setShowCircle(false);
        mNotificationDao = new NotificationDao(getActivity());
        String userinfoLocal = RxSPTool.getContent(getContext(), "userinfo");
        // An empty "userinfo" preference means logged out; in that case userinfo is not touched.
        if (userinfoLocal.equals("")) {
            // A locally stored unread message is enough to show the dot, with no server call.
            if (mNotificationDao.isHavingNoReadWithoutLogin()) {//代表有未读取消息
                mMessage.setShowCircle(true);
                return;
            } else {//表示无未读消息,获取最新一条
                // The locally stored messages are read before the request so the callback can
                // compare against them; the request uses an empty code because no one is logged
                // in.
                final List messageModelList = mNotificationDao.selectAll(1, 10);
                Map<String, String> params = new HashMap<>(1);
                params.put("code", "");
                OkHttp.postAsync("http://api.dentalapp.example/Toaddmessage/togetclassmessage/pageno/1", params, new OkHttp.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {
                        BaseinfoBean<NotificationInfoBean> messageBean = gson.fromJson(result, new TypeToken<BaseinfoBean<NotificationInfoBean>>() {
                        }.getType());
                        //根据时间来处理
                        if (messageModelList == null && messageBean.getListdata().size() > 0) {
                            mMessage.setShowCircle(true);
                        }
                        if (messageModelList == null && messageBean.getListdata().size() <= 0) {
                            mMessage.setShowCircle(false);
                        }
                        // Otherwise any server message newer than the first local entry turns the
                        // dot on; for example, a local puttime of 100 and a server puttime of 150
                        // show the dot.
                        if (messageModelList != null && messageBean.getListdata().size() > 0) {
                            for (NotificationInfoBean msg : messageBean.getListdata()) {
                                if (msg.getPuttime() > ((NotificationInfoBean) messageModelList.get(0)).getPuttime()) {//有比本地第一条更新的消息
                                    mMessage.setShowCircle(true);
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });


            }
            // Ends the logged-out path, which must not reach the parsing of userinfo below.
            return;
        }
        // Parsing again on each call means a login saved by another activity is picked up when
        // onResume runs this.
        userinfo = gson.fromJson(userinfoLocal, UserBean.class);
        // Unread messages stored locally for this uid show the dot immediately; otherwise the
        // server is asked, and an answer of "1" means there is unread mail.
        if (mNotificationDao.isHavingNoRead(userinfo.getUid())) {//代表有未读取消息
            mMessage.setShowCircle(true);
            return;
        } else {//表示无未读消息，向服务器查询是否有未读消息
            mMessage.setShowCircle(false);
            Map<String, String> params = new HashMap<>(1);
            params.put("code", userinfo.getAuthcode());
            OkHttp.postAsync("http://api.dentalapp.example/Toaddmessage/messageisread", params, new OkHttp.DataCallBack() {
                @Override
                public void requestSuccess(String result) {
                    Log.i("devtag", "3333333");
                    if (result.equals("1")) {
                        mMessage.setShowCircle(true);
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {

                }
            });
        }
    }

    /**
     * 处理VIP逻辑
     */
    @SuppressWarnings("unchecked")
    private void initVip() {
        //请求参数
        Map<String, String> params = new HashMap<>(1);
        // Posts the auth code. Only result "0" is processed; an error or an expired membership
        // leaves the non-VIP panel as it is.
        params.put("code", userinfo.getAuthcode());
        OkHttp.postAsync("http://api.dentalapp.example/Getvipdetail", params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Type type = new TypeToken<BaseinfonoarrayBean<UserVIPBean>>() {
                }.getType();
                BaseinfonoarrayBean<UserVIPBean> bean = gson.fromJson(result, type);
                if (bean.getResult().equals("0")) {
                    UserVIPBean vipBean = bean.getListdata();
                    // expiretime is treated as seconds: new Date(x).getTime() returns x unchanged,
                    // and multiplying by 1000 turns it into milliseconds. For example,
                    // 1,700,000,000 s becomes 1,700,000,000,000 ms, which is compared with the
                    // current time in milliseconds.
                    final Date date = new Date(vipBean.getExpiretime());
                    if (RxTimeTool.getCurTimeMills() <= (date.getTime() * 1000L)) {//代表会员没有过期
                        mNovipRl.setVisibility(View.GONE);
                        // Formats the expiry as year.month.day followed by the "到期" suffix, then
                        // swaps the panels.
                        mVipEndtime.setText(RxTimeTool.milliseconds2String(date.getTime() * 1000L, new SimpleDateFormat("yyyy.MM.dd")) + "到期");
                        mVipRl.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 弹出认证logo框
     */
    private void showAuthLogo() {
        // Builds a new dialog on every tap. The inflated layout shows personal artwork by default;
        // only mAuthphyType 2 switches it to the company image and label, so types 0 and 1 both
        // show the personal version.
        Dialog authDg = new Dialog(getActivity());
        View authView = LayoutInflater.from(getActivity()).inflate(R.layout.authphy_auth_logo, null, false);//默认为个人
        ImageView logoBg = authView.findViewById(R.id.authphy_person_logobg);//个人/公司
        TextView logoBgTv = authView.findViewById(R.id.authphy_person_logotv);//个人/公司相关文字部分
        Button logobtnTv = authView.findViewById(R.id.authphy_person_logo_btn);//已认证字样
        // The button is always labelled as certified, whatever the state.
        logobtnTv.setText("已认证");
        if (mAuthphyType == 2) {//2代表着公司认证
            logoBg.setImageResource(R.mipmap.icon_authphy_company_biglogo);
            logoBgTv.setText("牙e家认证单位");
        }
        authDg.setContentView(authView);
        authDg.show();
    }

    /**
     * 更新设备ID
     */
    private void updateDeviceID() {

        // Sends the auth code together with the push registration id stored in the "device_token"
        // preference; the response is ignored. Only onCreateView calls it, and only when logged
        // in.
        Map<String, String> params = new HashMap<>(2);
        params.put("code", userinfo.getAuthcode());
        params.put("regid", RxSPTool.getContent(getContext(), "device_token"));
        OkHttp.postAsync("http://api.dentalapp.example/Websocket/getregid", params, new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * All views are bound before any loader runs, because the loaders and their callbacks write
     * into these fields, and getNums and getOpenClassRecord need the view field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When no one is logged in the preference is an empty string, which Gson turns into null,
        // so userinfo being null is the logged-out marker.
        final String userinfoLocal = RxSPTool.getContent(getContext(), "userinfo");
        gson = new Gson();
        userinfo = gson.fromJson(userinfoLocal, UserBean.class);
        view = inflater.inflate(R.layout.fragment_home, container, false);
        mMessage = view.findViewById(R.id.notification_top_message);

        //下拉刷新数据
        gson = new Gson();
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // finishRefresh(1000) closes the spinner after 1000 ms, whether or not the request has
        // finished; pulling to refresh reloads only the study grids.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1000);

                getOpenClassRecord();

            }


        });

        mAppVersion = view.findViewById(R.id.app_version);
        // Shows the installed app's version name with a "VER：" prefix.
        mAppVersion.setText("VER：" + RxAppTool.getAppVersionName(getContext()));

        mSetting = view.findViewById(R.id.user_setting);
        // Views registered with this are handled by the id switch in onClick.
        mSetting.setOnClickListener(this);

        tvHomeSign = view.findViewById(R.id.tv_home_sign);
        tvHomeSign.setOnClickListener(this);

        //获取头像、昵称、电话
        mAvatarNologo = view.findViewById(R.id.avatar_nologo);
        mLogoPhone = view.findViewById(R.id.logo_phone);
        mLogoNickname = view.findViewById(R.id.logo_nickname);

        //获取非VIP显示部分
        mNovipRl = view.findViewById(R.id.novip_rl);
        //VIP显示部分
        mVipRl = view.findViewById(R.id.vip_rl);
        //非VIP部分
        mLlNoVip = view.findViewById(R.id.ll_novip);
        mLlNoVip.setOnClickListener(this);
        mLlNoVipEpoint = view.findViewById(R.id.ll_novip_epoint);
        mLlNoVipEpoint.setOnClickListener(this);
        //VIP部分
        mLlVip = view.findViewById(R.id.ll_vip);
        mLlVip.setOnClickListener(this);
        mLlVipEpoint = view.findViewById(R.id.ll_vip_epoint);
        mLlVipEpoint.setOnClickListener(this);
        mVipEndtime = view.findViewById(R.id.vip_endtime);
        mVipEpointNum = view.findViewById(R.id.vip_epoint_num);
        //非VIP部分e点数
        mEpointNum = view.findViewById(R.id.epoint_num);
        // 认证按钮，认证logo部分
        mAuthPhysician = view.findViewById(R.id.auth_physician);//认证跳转
        //学习内容
        //我的服务内容,我的学习记录,在线客服,意见反馈,
        mStudyRecord = view.findViewById(R.id.study_record);
        mStudyRecord.setOnClickListener(this);

        mSeriseList = view.findViewById(R.id.serieslist);
        mSeriseList.setOnClickListener(this);

        mGoShare = view.findViewById(R.id.go_share);
        mGoShare.setOnClickListener(this);

        mOnline = view.findViewById(R.id.online_server);
        mOnline.setOnClickListener(this);

        mFeedback = view.findViewById(R.id.feedback);
        mFeedback.setOnClickListener(this);
        //培训内容
        mPxList = view.findViewById(R.id.peixun);
        mPxList.setOnClickListener(this);
        //学习营
        mCamp = view.findViewById(R.id.camp);
        mCamp.setOnClickListener(this);

        //我的病历，我的收藏，我的订单
        mMyIllcase = view.findViewById(R.id.myillcase);
        mMyIllcase.setOnClickListener(this);

        mCollect = view.findViewById(R.id.mycollect);
        mCollect.setOnClickListener(this);

        mMyOrder = view.findViewById(R.id.myorder);
        mMyOrder.setOnClickListener(this);

        mAuthLogo = view.findViewById(R.id.auth_logo);//首页显示LOGO
        mAuthLogo.setOnClickListener(this);

        mAuthphyAccessText = view.findViewById(R.id.authphy_access_text);

        mGoHomepage = view.findViewById(R.id.authphy_homepage_img);
        mGoHomepage.setOnClickListener(this);

        mAuthLogoPlivate = view.findViewById(R.id.auth_logo_plivate);//首页显示LOGO
        mAuthLogoPlivate.setOnClickListener(this);

        mGoHomepageRL = view.findViewById(R.id.authphy_go_homepage);
        mGoHomepageRL.setOnClickListener(this);

        //获取各个状态的数量
        mClassNum = view.findViewById(R.id.mine_class_num);
        mOrderNum = view.findViewById(R.id.mine_order_num);
        mArticleNum = view.findViewById(R.id.mine_article_num);
        mCollectNum = view.findViewById(R.id.mine_collect_num);
        mHistoryNum = view.findViewById(R.id.mine_history_num);
        mClassNumRoot = view.findViewById(R.id.mine_class_num_root);
        mOrderNumRoot = view.findViewById(R.id.mine_order_num_root);
        mArticleNumRoot = view.findViewById(R.id.mine_article_num_root);
        mCollectNumRoot = view.findViewById(R.id.mine_collect_num_root);
        mHistoryNumRoot = view.findViewById(R.id.mine_history_num_root);

        //最近学习
        mOpenList = view.findViewById(R.id.mine_openclass_list);
        mPaySeriesList = view.findViewById(R.id.mine_series_list);
        //学习营
        mPayCampList = view.findViewById(R.id.mine_camp_list);

        //==========显示原来首页
        getOldAuthState();

        checkAuth();
        //处理逻辑，判断是公司还是或者个人
        AuthphyState();

        //消息提醒===
        initMessage();

        //最近学习记录
        getOpenClassRecord();

        //获取各个状态的数量
        getNums();

        //==============首页广告========================================
        mContentBanner = view.findViewById(R.id.banner_guide_content);
        // Each banner model is already a full image URL, built in the ad callback below.
        mContentBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {

                Picasso.with(getActivity()).load(model).transform(new RoundTransform(10)).into(itemView);
            }
        });
        // Pages change automatically every 3000 ms.
        mContentBanner.setAutoPlayAble(true);
        mContentBanner.setAutoPlayInterval(3000);

        // The ad list is fetched without an auth code, so the banner loads whether or not anyone
        // is logged in.
        OkHttp.getAsync("http://api.dentalapp.example/Adlist/index/adbtype/3/adtype/4", new OkHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                BaseinfoBean<ZixunAdBean> adBaseinfoBean = gson.fromJson(result, new TypeToken<BaseinfoBean<ZixunAdBean>>() {
                }.getType());
                final List<ZixunAdBean> adList = adBaseinfoBean.getListdata();
                //初始化广告
                if (adList == null) return;
                List<String> adStrList = new ArrayList<>();
                for (ZixunAdBean ad : adList) {
                    // Ad image paths are relative, so the web host is prefixed to each one.
                    adStrList.add("http://appweb.dentalapp.example" + ad.getAdaddr());
                }

                mContentBanner.setData(adStrList, null);

                // adStrList was built in the same order as adList, so a clicked banner position
                // indexes the matching ad, whose adurl is opened in the web view activity.
                mContentBanner.setDelegate(new BGABanner.Delegate() {

                    @Override
                    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
                        Intent intent = new Intent(getActivity(), Activitywebviewtest.class);
                        intent.putExtra("url", adList.get(position).getAdurl());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });


        //更新设备ID
        if (userinfo != null) {
            updateDeviceID();
        }

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again and someone is logged in, the certification, header and
        // message state are reloaded; when logged out nothing is done.
        if (!hidden && userinfo != null) {
            //==========显示原来首页
            getOldAuthState();

            checkAuth();
            //处理逻辑，判断是公司还是或者个人
            AuthphyState();

            //消息提醒===
            initMessage();
        }
    }

    @Override
    public void onClick(View v) {
        // Targets that need an account (orders, camps, the VIP and e-point panels, sign-in) check
        // userinfo and otherwise finish the host and open login; the others open directly.
        switch (v.getId()) {
            case R.id.user_setting://设置
                startActivity(new Intent(getContext(), PersoncfgActivity.class));
                break;
            case R.id.myillcase://我的病历
                startActivity(new Intent(getContext(), MyillcaseActivity.class));
                break;
            case R.id.mycollect://我的收藏
                startActivity(new Intent(getContext(), MycollectActivity.class));
                break;
            case R.id.myorder://我的订单
                if (userinfo != null) {
                    startActivity(new Intent(getContext(), OrderStateActivity.class));
                } else {
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                }
                break;
            case R.id.serieslist:
                getActivity().startActivity(new Intent(getContext(), JpkuserlistActivity.class));
                break;
            case R.id.peixun:
                startActivity(new Intent(getContext(), PxuserlistActivity.class));
                break;
            case R.id.camp:
                if (userinfo != null) {
                    startActivity(new Intent(getContext(), UserLearningCampListActivity.class));
                } else {
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                }
                break;
            case R.id.auth_physician://认证登录
                startActivity(new Intent(getContext(), CheckauthActivity.class));
                break;
            case R.id.authphy_homepage_img://跳转到认证后首页
            case R.id.authphy_go_homepage:
                // When logged out, the tap is ignored and the login screen is not opened.
                if (userinfo == null) return;//此处代表还没用登录
                startActivity(new Intent(getContext(), HomepageActivity.class));
                break;
            case R.id.auth_logo://认证logo图标
            case R.id.auth_logo_plivate://认证logo图标
                // Both badges open the same dialog, which picks its artwork from mAuthphyType.
                showAuthLogo();
                break;
            case R.id.go_share://邀请好友
                startActivity(new Intent(getContext(), SharegiftActivity.class));
                break;
            case R.id.ll_novip://开通VIP
            case R.id.ll_vip:
                if (userinfo != null) {
                    startActivity(new Intent(getContext(), UsermyvipActivity.class));
                } else {
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                }
                break;
            case R.id.ll_novip_epoint://e点
            case R.id.ll_vip_epoint:
                if (userinfo != null) {
                    startActivity(new Intent(getContext(), UserInstegralActivity.class));
                } else {
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                }
                break;
            case R.id.online_server://在线客服
                // Opens a chat link only if the client checked by OnlineServerQQ is installed and
                // something can handle the intent; if the client is missing, an error toast asks
                // the user to install it.
                if (OnlineServerQQ.isQQClientAvailable(getContext())) {
                    Intent intentQQ = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789"));
                    if (OnlineServerQQ.isValidIntent(getContext(), intentQQ)) {
                        startActivity(intentQQ);
                    }
                } else {
                    RxToast.error("请先安装QQ！");
                }
                break;
            case R.id.feedback://意见反馈
                startActivity(new Intent(getContext(), FeedBackActivity.class));
                break;
            case R.id.tv_home_sign://签到
                if (userinfo != null) {
                    startActivity(new Intent(getContext(), SignInActivity.class));
                } else {
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), NewLoginActivity.class));
                }
                break;
            case R.id.study_record://学习记录
                startActivity(new Intent(getActivity(), WxuservideorecordActivity.class));
                break;
            default:
                break;

        }

    }

    @Override
    public void onResume() {
        // onResume also runs after the first onCreateView, so on first display the message, count
        // and study requests are sent again alongside those from onCreateView.
        super.onResume();
        // initMessage runs first because it reloads userinfo from preferences, and the null check
        // on the next line depends on that.
        initMessage();
        if (userinfo != null) {
            getePoint();
        }

        //获取各个状态的数量
        getNums();
        getOpenClassRecord();
    }

}
