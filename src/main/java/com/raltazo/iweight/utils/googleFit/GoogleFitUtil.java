/*
 * Links a Google account to Google Fit and writes weight readings into Fit history.
 * buildConfigClient keeps a weak reference to the activity. If a cached user name and a last
 * signed-in account both exist, it asks for the Fit weight permission; otherwise it launches
 * Google sign-in, whose result the host must pass to resultforSingin, which then asks for the
 * permission. The public subscribe(DataType) starts Fit recording and reports through the
 * listener, and insertData writes one weight point on a background task. The singleton's account
 * field and the SP_FIT_USER_NAME preference are shared state, and both are reset when Fit answers
 * with status 5000.
 */
package com.raltazo.iweight.utils.googleFit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class GoogleFitUtil {

    public static final String SP_FIT_USER_NAME = "FIT_USER_NAME"; //谷歌fit快捷方式已经存在,缓存当前使用google登录的用户名,为提醒用户

    /**
     * Built from the runtime class name, so it holds the fully qualified name.
     */
    private String TAG = this.getClass().getName();
    /**
     * Requests write access to the weight type only; it stays null if the builder threw, and then
     * the private subscribe returns without asking for permission.
     */
    private FitnessOptions fitnessOptions;

    /**
     * Passed to requestPermissions so the host's result callback can tell this request apart from
     * GOOGLE_SIGN_IN; both codes are public and not final.
     */
    public static int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 112;
    public static int GOOGLE_SIGN_IN = 111;

    /**
     * Weak so the singleton does not keep the activity alive; it stays null until
     * buildConfigClient runs.
     */
    private WeakReference<Activity> activity;
    /**
     * A null value means "not connected"; buildConfigClient, resultforSingin and
     * subscribe(DataType) set it, and disconnect clears it.
     */
    private GoogleSignInAccount account;
    /**
     * insertData writes only when its caller passes a name equal to this one.
     */
    private String userName; //当前用户名
    private OnFitConnectListener listener;

    public void setUserName(String userName){
        this.userName = userName;
    }
    public String getUserName(){
        return userName;
    }

    /**
     * If building the options throws, the exception is only printed, leaving fitnessOptions null.
     */
    private GoogleFitUtil(String userName,OnFitConnectListener listener) {
        try {
            this.userName = userName;
            this.listener = listener;

            fitnessOptions = FitnessOptions.builder()
                    .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                    .build();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private volatile static GoogleFitUtil instance = null;

    /**
     * Double-checked locking on a volatile field; the arguments are used only by the first call,
     * so later callers get the first listener and name unless setUserName is used.
     */
    public static GoogleFitUtil getInstance(String userName,OnFitConnectListener listener) {
        if (instance == null) {
            synchronized (GoogleFitUtil.class) {
                if (instance == null) {
                    instance = new GoogleFitUtil(userName,listener);
                }
            }
        }
        return instance;
    }

    public boolean isConnected(){//谷歌fit快捷方式已经存在
        return account != null;
    }

    /**
     * Forgets only the local account; the cached preference and the Google session are left
     * untouched here.
     */
    public void disconnect(){
        if (isConnected()){
            account = null;
        }
    }

    public void buildConfigClient(Activity activity){
        this.activity = new WeakReference<>(activity);
        try {
            account = GoogleSignIn.getLastSignedInAccount(activity);
            // SPUtils returns an Object, cast here, with "" as the default when nothing is stored.
            String userName = (String) SPUtils.get(activity, SP_FIT_USER_NAME,"");

            //判断当前用户有无登录google ,且登陆后是否申请到了google fit
            if (account != null && !TextUtils.isEmpty(userName)){
                L.i(TAG,"google account已登录:"+ account);
                subscribe(activity,account);//订阅数据
            }else {
                L.i(TAG,"google account未登录,去登录");
                signIn(activity);//先登录,方便用户选择自己想使用的google账号去和fit绑定
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds one extra scope to the default sign-in options; the chosen account comes back through
     * the host's activity result with GOOGLE_SIGN_IN.
     */
    private void signIn(Activity activity) {
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity,
                new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me")) //读取当前登录用户的信息
                        .build());
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    /**
     * Despite its name, this overload only requests the Fit permission; it does not subscribe to
     * any data.
     */
    private void subscribe(Activity activity,GoogleSignInAccount account) {
        if (activity == null || fitnessOptions == null)
            return;
        else {
            L.i(TAG,"google fit没有权限,去申请权限");
            //每次调用前，先进行权限申请：
            GoogleSignIn.requestPermissions(
                    activity,
                    GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                    account,
                    fitnessOptions);
        }
    }

    /**
     * Reloads the last signed-in account and returns silently if the activity has been collected
     * or no account exists.
     */
    public void subscribe(DataType dataType){
        Activity activity = this.activity == null ? null : this.activity.get();
        if (activity  == null){
            return ;
        }
        account = GoogleSignIn.getLastSignedInAccount(activity);

        if (account == null){ //账号不存在
            return ;
        }

        L.i(TAG,"google fit有权限,去订阅体重:" + account);

        Fitness.getRecordingClient(activity, account)
                .subscribe(dataType)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        L.i(TAG,"订阅成功:" + aVoid);
                        WriteLogHandler.getInstance().writeLog("GoogleFit连接成功");
                        // onFitConnect fires only while the cached name is empty, so a
                        // subscription made when a name is already saved stays silent.
                        String userName = (String) SPUtils.get(activity.getApplicationContext(), SP_FIT_USER_NAME, ""); //为空说才代表未第一次连接
                        if (listener != null && TextUtils.isEmpty(userName))
                            listener.onFitConnect(GoogleFitUtil.this.userName);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG,"订阅失败: " + e.getMessage());
                        if (e instanceof ApiException){
                            // Clearing both the preference and the account makes the next
                            // buildConfigClient go through sign-in again.
                            if (((ApiException) e).getStatusCode() == 5000){ //用户删掉google fit快捷方式(通过app内退出)
                                SPUtils.put(activity,SP_FIT_USER_NAME , "");
                                disconnect();
                            }
                        }
                        // The error callback runs for every failure, including status 5000.
                        if (listener != null)
                            listener.onFitConnectErr();
                    }
                });
    }

    /**
     * 加入数据
     */
    public void insertData(Context context,String userName,float weight) {
        // TextUtils.equals treats two nulls as equal; a mismatch such as stored "a" against passed
        // "b" drops the reading without any notice.
        if (TextUtils.equals(this.userName,userName)){
            new InsertDataTask(context,weight).execute();
        }
    }

    /**
     * 创建包含一个体重数据点的待插入数据集
     */
    private DataSet insertFitnessData(Context context,float weight) {
        L.e(TAG, "Creating a new data insert custom request.");

        // Set a start and end time for the data that fits within the time range
        // of the original insertion.
        Calendar cal = Calendar.getInstance();
        // The interval ends now and starts one hour earlier; at 10:00 it spans 09:00 to 10:00.
        cal.setTime(new Date());
        long endTime = cal.getTimeInMillis();

        cal.add(Calendar.HOUR_OF_DAY, -1);
        long startTime = cal.getTimeInMillis();

        // A raw source tied to this app's package, so the point is attributed to the app.
        DataSource dataSource =
                new DataSource.Builder()
                        .setAppPackageName(context)
                        .setDataType(DataType.TYPE_WEIGHT)
                        .setType(DataSource.TYPE_RAW)
                        .build();

        DataSet dataSet = DataSet.create(dataSource);
        DataPoint point =dataSet.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        point.getValue(Field.FIELD_WEIGHT).setFloat(weight);

        dataSet.add(point);
        return dataSet;
    }

    /**
     * 后台将体重数据集写入Google Fit
     */
    private class InsertDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * The default of 70 is always overwritten by the constructor.
         */
        float weight = 70;
        Context context;
        public InsertDataTask(Context context,float weight){
            this.weight = weight;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DataSet dataSet = insertFitnessData(context,weight);

            // The account is read when the task runs, so a disconnect before then drops the write
            // even though the data set has already been built.
            if (account == null)
                return null;


            // insertData returns a Task, so doInBackground finishes right after registering the
            // listeners; the result is only logged.
            Fitness.getHistoryClient(context, account)
                    .insertData(dataSet)
                    .addOnSuccessListener(aVoid -> WriteLogHandler.getInstance().writeLog("同步体重到Google成功:"+weight))
                    .addOnFailureListener(e -> {
                        if (e instanceof ApiException){
                            // Same status 5000 reset as in subscribe(DataType), but no listener is
                            // told about insert failures.
                            if (((ApiException) e).getStatusCode() == 5000){ //用户删掉google fit快捷方式(通过app内退出)
                                SPUtils.put(context,SP_FIT_USER_NAME , "");
                                disconnect();
                            }
                        }
                        WriteLogHandler.getInstance().writeLog("同步体重到Google失败:"+e.toString());
                    });
            return null;
        }
    }

    public void resultforSingin(Intent data){
        // Requires buildConfigClient first; if the weak reference was cleared, activity.get()
        // yields null and the private subscribe returns.
        if (activity  == null){
            return  ;
        }
        try {
            // The result is checked by two APIs; getResult throws ApiException on failure, which
            // is only logged and does not reach the listener.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()){
                account = GoogleSignIn
                        .getSignedInAccountFromIntent(data)
                        .getResult(ApiException.class);
                Log.e(TAG, "google登录成功:"+account);
                subscribe(activity.get(),account);//登陆成功,申请google fit 的权限
            }else {
                if (listener != null)
                    listener.onFitConnectErr();
            }
        } catch (ApiException e) {
            Log.e(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * onFitConnect receives the instance's user name; onFitConnectErr carries no detail about the
     * cause.
     */
    public interface OnFitConnectListener{
        void onFitConnect(String userName);
        void onFitConnectErr();
    }
}
