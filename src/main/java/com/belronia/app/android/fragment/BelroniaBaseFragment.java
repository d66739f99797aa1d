/*
 * Shared base for the app's fragments. It reacts to failed and finished actions from the base
 * fragment's request flow and sends caught exceptions to a remote upload. It also offers title-bar
 * helpers, activity launch wrappers and a random id generator. Error payloads are read as JSON:
 * one code sends the user to login, and any other is shown as a toast.
 */
package com.belronia.app.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pami.fragment.BaseFragment;
import com.pami.http.ExceptionUtils;
import com.pami.utils.JsonUtils;
import com.pami.utils.MLog;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;

import java.util.UUID;

public abstract class BelroniaBaseFragment extends BaseFragment {

    /**
     * Runs after the base handling. The payload's string form is read for a "code" field: "59001"
     * opens LoginActivity with no_login=true, and any other value toasts the "info" field. A parse
     * failure is printed and swallowed, so no toast appears.
     */
    @Override
    public void handleActionError(String actionName,
            Object object) {
        super.handleActionError(actionName, object);
        try {
            String result = object.toString();
            String code = JsonUtils.getFiledData(result, "code");
            if ("59001".equals(code)) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("no_login", true);
                startDoctorActivity(intent);
            } else {
                showToast(JsonUtils.getFiledData(result, "info"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the progress dialog after every action, success or failure, once the base handler has
     * run.
     */
    @Override
    public void handleActionFinish(String actionName,
            Object object) {
        super.handleActionFinish(actionName, object);
        try {

            dismissDialog();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs a marker, prints the trace and hands the exception to ExceptionUtils with the activity
     * as context for the remote upload.
     */
    public void uploadExceptionMessage(Exception e){
        log("有错");
        e.printStackTrace();
        ExceptionUtils.uploadException(getActivity(), e, "http://io.travelapp.example/api");
    }

    /**
     * The title helpers look views up through getView(). They only work once the fragment's view
     * exists and its layout holds these ids.
     */
    protected void setTitleName(String title) {
        TextView page_title = (TextView) getView().findViewById(R.id.left);
        page_title.setText(title);
    }

    protected void setTitleOne() {
        setTitleBackgroundColor();
        setTitleBackBtn();
    }

    protected void setTitleBackgroundColor() {
        View view = getView().findViewById(R.id.relative_title);
        view.setBackgroundColor(getResources().getColor(R.color.color_00C1DA));
    }

    protected void setTitleBackBtn() {
        TextView back_the_title = (TextView) getView().findViewById(R.id.back_the_title);
        back_the_title.setVisibility(View.VISIBLE);
        back_the_title.setText("返回");
        back_the_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.left_back, 0, 0, 0);
        getView().findViewById(R.id.btn_left_img).setVisibility(View.GONE);
    }

    protected void log(String s) {
        MLog.e("yyg", s);
    }

    @Override
    protected void uploadException(Exception e) {
        super.uploadException(e);
        uploadExceptionMessage(e);
    }

    /**
     * The Class-based launchers build an explicit Intent and funnel into the Intent overloads, so
     * changing those overloads changes every launch.
     */
    protected void startDoctorActivity(Class cls){
        Intent intent = new Intent(getActivity(), cls);
        startDoctorActivity(intent);
    }

    protected void startDoctorActivity(Intent intent){
        startActivity(intent);
    }

    protected void startDoctorActivityResult(Class cls,int requestCode){
        Intent intent = new Intent(getActivity(), cls);
        startDoctorActivityResult(intent,requestCode);
    }

    protected void startDoctorActivityResult(Intent intent ,int requestCode){
        startActivityForResult(intent,requestCode);
    }

    protected String getUUID(){
        // Removing the four hyphens leaves the 32 hex digits of a random UUID.
        String uuid= UUID.randomUUID().toString().trim().replaceAll("-", "");
        return uuid;
    }

}
