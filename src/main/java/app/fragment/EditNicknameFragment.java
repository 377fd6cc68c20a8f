/*
 * Lets the user edit their nickname and save it through ChangeNameViewModel. The field starts from
 * the cached user info, and a text watcher keeps a length counter and the confirm button's enabled
 * look in step with the input. Confirming sends the trimmed name to the view model. A successful
 * save is written into UserSession and preferences, then the fragment pops itself off the back
 * stack. The views are looked up in initListener, and initView then uses those fields.
 */
package app.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.LogBean;
import com.zalterio.vbook.bean.UpdatePersonInfoBean;
import com.zalterio.vbook.view.AppTitleView;

import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.ui.base.BaseFragment;
import app.ui.util.PrefsHelper;
import app.ui.util.UserSession;
import app.viewmodel.ChangeNameViewModel;

import kotlin.Unit;

public class EditNicknameFragment extends BaseFragment<ChangeNameViewModel> {

    private EditText nicknameInput;
    private TextView limitText;
    private TextView confirmButton;
    private AppTitleView titleBar;

    @Override
    public Class<ChangeNameViewModel> getViewModelClass() {
        return ChangeNameViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_text;
    }

    @Override
    public void initData() {
    }

    /**
     * The text is set before the watcher is attached, so the counter is filled by hand here and
     * the button keeps its layout state for this first value.
     */
    @Override
    public void initView() {
        // 获取当前用户信息
        LogBean.DataBean userInfo = UserSession.getUserInfo();
        nicknameInput.setText(userInfo.nickname);
        showLimit(nicknameInput.getText().length());
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace is trimmed before the check, so input such as "   " disables the
                // button just as an empty field does.
                if (!s.toString().trim().equals("")) {
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(Color.WHITE);
                    confirmButton.setBackgroundResource(R.drawable.shape_edit_bt_ok);
                } else {
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(Color.parseColor("#B2B2B2"));
                    confirmButton.setBackgroundResource(R.drawable.shape_edit_bt_null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including programmatic setText calls, so the counter
                // always matches the current text.
                showLimit(s.length());
            }

        });
        confirmButton.setOnClickListener(this::onConfirmClick);
        titleBar.setBackListener(() -> goBack());
        // Save outcomes come back through observeSaveResult rather than from uploadName, so the
        // click path and the result path are separate.
        StatefulLiveDataKt.observeState(
                viewModel.getUploadInfo(),
                getViewLifecycleOwner(),
                this::observeSaveResult
        );
    }

    private void showLimit(int length) {
        // Shows the length against 14; for 5 characters this reads "5/14". It only displays the
        // count and does not limit the input.
        limitText.setText(length + "/14");
    }

    private void onConfirmClick(View view) {
        // Trimming matches the watcher's rule, so a name of only spaces sends no request.
        String newNickname = nicknameInput.getText().toString().trim();
        if (TextUtils.isEmpty(newNickname)) {
            return;
        }
        submitNickname(newNickname);
    }

    public void submitNickname(String nickname) {
        // Returns before the server answers; the result arrives later through the getUploadInfo
        // observer.
        viewModel.uploadName(requireContext(), nickname);
    }

    private Unit observeSaveResult(ApiResult<UpdatePersonInfoBean> result) {
        // Only success is handled, so on failure the screen stays open with the typed text.
        result.onSuccess(bean -> applyNickname(bean));
        return null;
    }

    private Unit applyNickname(UpdatePersonInfoBean changeNameBean) {
        // Both the in-memory cache and the stored preference are updated before leaving, so the
        // next screen to read either one sees the new name.
        UserSession.cachedUserName = changeNameBean.getNickname();
        PrefsHelper.putString(requireContext(), UserSession.NAME_KEY, changeNameBean.getNickname());
        goBack();
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // setText fires the watcher, which enables the button for any non-blank name. The lines
        // after it disable the button again, so it stays off until the user edits. Swapping this
        // order would leave it enabled.
        if (!hidden) {
            // 重新加载最新的数据
            LogBean.DataBean userInfo = UserSession.getUserInfo();
            nicknameInput.setText(userInfo.nickname);
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(Color.parseColor("#B2B2B2"));
            confirmButton.setBackgroundResource(R.drawable.shape_edit_bt_null);
        }
    }

    @Override
    public void initListener() {
        // Every view field is assigned here, and initView dereferences them, so this must run
        // before initView.
        nicknameInput = rootView.findViewById(R.id.ed_text);
        limitText = rootView.findViewById(R.id.name_limit_number);
        confirmButton = rootView.findViewById(R.id.bt);
        titleBar = rootView.findViewById(R.id.title_bar);
    }

    private void goBack() {
        // Leaves by popping the activity's fragment back stack instead of finishing the activity.
        requireActivity().getSupportFragmentManager().popBackStack();
    }
}
