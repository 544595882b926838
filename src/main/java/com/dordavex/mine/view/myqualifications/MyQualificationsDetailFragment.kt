/*
 * Shows the read-only review status of a carrier's qualification record. A
 * CompanyCarrierDetailModel arrives through the fragment arguments, and initView hands it to a
 * MyQualificationsDetailPresenter. The screen is then filled by whichever show method of the View
 * contract is invoked. Each show method sets the hint, the status icon, the contact rows and the
 * photos for one review state. When the confirm button stays visible, that method also stores a
 * step name in mNextStep. Tapping a photo opens a one-photo watermarked preview, and tapping the
 * confirm button passes mNextStep to the Callback given to setCallback.
 */
package com.dordavex.mine.view.myqualifications

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import com.jakewharton.rxbinding3.view.clicks
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.model.ImageBean
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel
import com.dordavex.basemodule.utils.kotlin.dp2px
import com.dordavex.basemodule.utils.kotlin.glideIntoAsBitmapPath
import com.dordavex.basemodule.utils.kotlin.setNewVisibility
import com.dordavex.basemodule.view.PhotoPreview
import com.dordavex.mine.R
import com.dordavex.mine.contract.myqualifications.MyQualificationsDetailContract
import com.dordavex.mine.presenter.myqualifications.MyQualificationsDetailPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class MyQualificationsDetailFragment : BaseFragment<MyQualificationsDetailContract.Presenter>(),
    MyQualificationsDetailContract.View {
    companion object {
        @JvmStatic
        fun newInstance(
            model: CompanyCarrierDetailModel
        ): MyQualificationsDetailFragment {
            // The bundle key "model" must match the key the lazy mModel reads back.
            val fragment = MyQualificationsDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable("model", model)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 认证资料模型
     */
    private val mModel: CompanyCarrierDetailModel by lazy {
        // This is resolved once and then cached. The first read happens in initView, so a fragment
        // built without newInstance, or with no "model" entry, throws IllegalArgumentException
        // there.
        arguments?.getParcelable<CompanyCarrierDetailModel>("model")
                ?:throw IllegalArgumentException("参数为null，检查数据")
    }
    /**
     * 下一步
     */
    private lateinit var mNextStep:String
    /**
     * The callback stays null until setCallback runs, and confirm clicks before that do nothing
     * because of the safe call.
     */
    private var mCallback: Callback? = null

    /**
     * 私人用户没有营业执照，把照片布局往上移动
     */
    private fun changViewUi() {
        // This returns quietly when no view exists, unlike the other methods here, which use
        // requireView and throw IllegalStateException in that case.
        val v = view?:return
        val anchor1 = R.id.mId1Iv
        val anchor2 = R.id.mRoadLicenseIv
        val anchor3 = R.id.mId1StrTv
        // clone copies the layout's current constraints, so applyTo only changes the anchors and
        // margins set below.
        val set = ConstraintSet()
        val  myLayout= v.findViewById<ConstraintLayout>(R.id.mAllIvCl)
        set.clone(myLayout)
        // The front ID photo is pinned to the parent top with a 30dp margin, taking the space left
        // by the hidden business-licence group.
        set.connect(anchor1, ConstraintSet.TOP,ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP)
        set.setMargin(anchor1, ConstraintSet.TOP, 30.dp2px())
        // The road-licence photo is moved below mId1StrTv with 20dp top and start margins. A
        // horizontal bias of 0 keeps it at the start edge.
        set.connect(
            anchor2, ConstraintSet.TOP,
            anchor3, ConstraintSet.BOTTOM
        )
        set.setMargin(anchor2, ConstraintSet.TOP, 20.dp2px())
        set.setMargin(anchor2, ConstraintSet.START, 20.dp2px())
        set.setHorizontalBias(anchor2, 0.0f)
        set.applyTo(myLayout)
    }
    /**
     * 设置企业布局加载照片
     */
    private fun setEnterpriseShowIv(){

        // All four photos are loaded from the model's paths, so the enterprise layout keeps its
        // original positions.
        val businessLicenseIv=requireView().findViewById<ImageView>(R.id.mBusinessLicenseIv)
        businessLicenseIv.glideIntoAsBitmapPath(mModel.fileTargetPathTradingCertificateImage)
        val roadLicenseIv=requireView().findViewById<ImageView>(R.id.mRoadLicenseIv)
        roadLicenseIv.glideIntoAsBitmapPath(mModel.fileTargetPathRoadTransportCertificateImage)

        val id1Iv=requireView().findViewById<ImageView>(R.id.mId1Iv)
        id1Iv.glideIntoAsBitmapPath(mModel.fileTargetPathIdentityFaceFile)

        val id2Iv=requireView().findViewById<ImageView>(R.id.mId2Iv)
        id2Iv.glideIntoAsBitmapPath(mModel.fileTargetPathIdentityNationalFile)

    }

    /**
     * 设置私人布局加载照片
     */
    private fun setPersonShowIv(){

        // The business-licence group must be gone before changViewUi re-anchors the photos, or
        // they would overlap it.
        requireView().findViewById<Group>(R.id.mBusinessLicenseG).setNewVisibility(View.GONE)
        changViewUi()

        val id1Iv=requireView().findViewById<ImageView>(R.id.mId1Iv)
        id1Iv.glideIntoAsBitmapPath(mModel.fileTargetPathIdentityFaceFile)

        val id2Iv=requireView().findViewById<ImageView>(R.id.mId2Iv)
        id2Iv.glideIntoAsBitmapPath(mModel.fileTargetPathIdentityNationalFile)

        // A null or empty road-transport path hides the whole group, while any other value loads
        // the image. For example, "" hides the group.
        if(mModel.fileTargetPathRoadTransportCertificateImage.isNullOrEmpty()){
            requireView().findViewById<Group>(R.id.mRoadLicenseG).setNewVisibility(View.GONE)
        }else{
            val roadLicenseIv=requireView().findViewById<ImageView>(R.id.mRoadLicenseIv)
            roadLicenseIv.glideIntoAsBitmapPath(mModel.fileTargetPathRoadTransportCertificateImage)
        }

    }

    private fun showImage(netImagePath: String) {
        val urls = ArrayList<ImageBean>()
        // The bean is built with an empty argument and then given the network path, so the preview
        // shows the remote image.
        val urlBean = ImageBean("")
        urlBean.setNetPath(netImagePath)
        urls.add(urlBean)
        // The list holds exactly one photo, so index 0 is the only valid current item.
        PhotoPreview.builder()
            .setPhotos(urls)
            .setCurrentItem(0)
            .setWaterMarkLayoutRes(R.layout.minemodule_watermark_hint)
            .start(mActivity)
    }
    /****************初始化***************/
    override fun initView(view: View) {
        // The presenter is created here, so mPresenter is unusable before initView. handleShowUi
        // receives the model that the show methods later read.
        mPresenter = MyQualificationsDetailPresenter(this)
        mPresenter.handleShowUi(mModel)
    }

    override fun getLayoutId(): Int {
        return R.layout.mm_f_my_qualifications_detail
    }

    override fun initEvent() {
        super.initEvent()

        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap cannot open two previews.
        addDisposable(requireView().findViewById<ImageView>(R.id.mBusinessLicenseIv).clicks()
            .throttleFirst(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe { showImage(mModel.fileTargetPathTradingCertificateImage) })
        addDisposable(requireView().findViewById<ImageView>(R.id.mRoadLicenseIv).clicks()
            .throttleFirst(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe { showImage(mModel.fileTargetPathRoadTransportCertificateImage) })
        addDisposable(requireView().findViewById<ImageView>(R.id.mId1Iv).clicks()
            .throttleFirst(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe { showImage(mModel.fileTargetPathIdentityFaceFile) })
        addDisposable(requireView().findViewById<ImageView>(R.id.mId2Iv).clicks()
            .throttleFirst(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe { showImage(mModel.fileTargetPathIdentityNationalFile) })

        // mNextStep is lateinit. Every show method that leaves this button visible assigns it
        // first, and the others hide the button, which keeps a click from reading it unset.
        addDisposable(requireView().findViewById<Button>(R.id.mEnsureBt).clicks()
            .throttleFirst(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe { mCallback?.nextFragment(mNextStep) })
    }

    /**
     * 设置回调
     */
    fun setCallback(callback: Callback) {
        // Only one callback is held, and a later call replaces the earlier one.
        mCallback = callback
    }

    /**
     * 认证进度2/4，继续认证
     */
    override fun show2of4Detail(isEnterpriseB: Boolean, isAdmin: Boolean) {
        // Step "2/4" is stored even for non-admins, whose button is hidden just below.
        mNextStep = "2/4"
        // The reject box and the status icon are hidden in every in-progress state.
        requireView().findViewById<RelativeLayout>(R.id.mRejectInfoRl).setNewVisibility(View.GONE)
        requireView().findViewById<ImageView>(R.id.mMyQualificationsStatusIv).setNewVisibility(View.GONE)
        // Admins get a continue prompt and a labelled button. Other members only see a waiting
        // message.
        if (isAdmin) {
            requireView().findViewById<TextView>(R.id.mHintTv).text ="继续认证，抢单快人一步！"
            requireView().findViewById<Button>(R.id.mEnsureBt).text ="继续认证"
        } else {
            requireView().findViewById<TextView>(R.id.mHintTv).text ="公司管理员提交信息已审核，等待管理员继续认证。"
            requireView().findViewById<Button>(R.id.mEnsureBt).setNewVisibility(View.GONE)
        }
        //手机号
        requireView().findViewById<TextView>(R.id.mPhoneNumberTv).text = mModel.contactPhone
        // The role text follows isEnterpriseB: true gives the enterprise label and false gives the
        // personal one.
        val str = if (isEnterpriseB) {//是企业用户
            "我是企业"
        } else {
            "我是个人"
        }
        //个人还是公司
        requireView().findViewById<TextView>(R.id.mRoleTv).text =str
        //公司名称
        requireView().findViewById<TextView>(R.id.mEnterpriseTv).text = mModel.companyName
        //联系人
        requireView().findViewById<TextView>(R.id.mNameTv).text = mModel.contactName
        //显示照片
        setEnterpriseShowIv()
    }

    /**
     * 认证进度3/4，确认打款金额
     */
    override fun show3of4Detail(isEnterpriseB: Boolean, isAdmin: Boolean) {
        // This is the same layout as the 2/4 state, but the step is "3/4" and the admin is asked
        // to confirm the transfer amount.
        mNextStep = "3/4"
        requireView().findViewById<RelativeLayout>(R.id.mRejectInfoRl).setNewVisibility(View.GONE)
        requireView().findViewById<ImageView>(R.id.mMyQualificationsStatusIv).setNewVisibility(View.GONE)
        if (isAdmin) {
            requireView().findViewById<TextView>(R.id.mHintTv).text ="贵司信息均已审核，确认打款金额后，完成实名认证。"
            requireView().findViewById<Button>(R.id.mEnsureBt).text ="确认打款金额"
        } else {
            requireView().findViewById<TextView>(R.id.mHintTv).text ="贵公司的对公账户信息验证通过，等待管理员确认打款验证。"
            requireView().findViewById<Button>(R.id.mEnsureBt).setNewVisibility(View.GONE)
        }
        //手机号
        requireView().findViewById<TextView>(R.id.mPhoneNumberTv).text = mModel.contactPhone
        val str = if (isEnterpriseB) {//是企业用户
            "我是企业"
        } else {
            "我是个人"
        }
        //个人还是公司
        requireView().findViewById<TextView>(R.id.mRoleTv).text =str
        //公司名称
        requireView().findViewById<TextView>(R.id.mEnterpriseTv).text = mModel.companyName
        //联系人
        requireView().findViewById<TextView>(R.id.mNameTv).text = mModel.contactName
        //显示照片
        setEnterpriseShowIv()
    }

    /**
     * 企业认证驳回
     */
    override fun showEnterpriseDismissed(isAdmin: Boolean, isAuth: Boolean) {
        // isAuth picks the step. For example, true sends "changeEnterpriseRoad" to the callback,
        // and false sends "changeEnterprise".
        mNextStep=if (isAuth){
            "changeEnterpriseRoad"
        }else{
            "changeEnterprise"
        }

        // Admins see the audit reason with the hint row hidden. Non-admins get the opposite: the
        // reason box is hidden and the hint row is restyled as a rejection.
        if (isAdmin) {
            requireView().findViewById<TextView>(R.id.mRejectInfoTv).text=mModel.auditReason
            requireView().findViewById<LinearLayout>(R.id.mHintLl).setNewVisibility(View.GONE)
            requireView().findViewById<Button>(R.id.mEnsureBt).text="修改认证资料"
        }else{
            requireView().findViewById<RelativeLayout>(R.id.mRejectInfoRl).setNewVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.mHintTv).text="公司管理员信息已被驳回，等待管理员修改，重新认证"
            // The hint text turns red to match the reject icon and the pink background set next.
            requireView().findViewById<TextView>(R.id.mHintTv).setTextColor(Color.parseColor("#FD6662"))
            requireView().findViewById<ImageView>(R.id.mHintIv).setImageResource(R.drawable.icon_reject)
            requireView().findViewById<LinearLayout>(R.id.mHintLl).background=resources.getDrawable(R.drawable.rectangle_ffebea_25dr)
            requireView().findViewById<Button>(R.id.mEnsureBt).setNewVisibility(View.GONE)
        }

        // The status icon is hidden in both admin and non-admin cases.
        requireView().findViewById<ImageView>(R.id.mMyQualificationsStatusIv).setNewVisibility(View.GONE)
        //手机号
        requireView().findViewById<TextView>(R.id.mPhoneNumberTv).text = mModel.contactPhone
        //个人还是公司
        requireView().findViewById<TextView>(R.id.mRoleTv).text = "我是企业"
        //公司名称
        requireView().findViewById<TextView>(R.id.mEnterpriseTv).text = mModel.companyName
        //联系人
        requireView().findViewById<TextView>(R.id.mNameTv).text = mModel.contactName
        //显示照片
        setEnterpriseShowIv()
    }

    /**
     * 等待审核
     */
    override fun showEnterprisePendingReview(hintStr: String) {
        // mNextStep is not set here. The button is hidden at the end of the method instead.
        requireView().findViewById<RelativeLayout>(R.id.mRejectInfoRl).setNewVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.mHintTv).text=hintStr
        requireView().findViewById<ImageView>(R.id.mMyQualificationsStatusIv).setNewVisibility(View.GONE)
        //手机号
        requireView().findViewById<TextView>(R.id.mPhoneNumberTv).text = mModel.contactPhone
        //个人还是公司
        requireView().findViewById<TextView>(R.id.mRoleTv).text = "我是企业"
        //公司名称
        requireView().findViewById<TextView>(R.id.mEnterpriseTv).text = mModel.companyName
        //联系人
        requireView().findViewById<TextView>(R.id.mNameTv).text = mModel.contactName
        //显示照片
        setEnterpriseShowIv()

        requireView().findViewById<Button>(R.id.mEnsureBt).setNewVisibility(View.GONE)
    }

    /**
     * 企业认证成功
     */
    override fun showEnterpriseSuccess() {
        requireView().findViewById<RelativeLayout>(R.id.mRejectInfoRl).setNewVisibility(View.GONE)
        requireView().findViewById<LinearLayout>(R.id.mHintLl).setNewVisibility(View.GONE)
        // In the success state, the status icon is shown with the audited image, not hidden, and
        // it replaces the hint row.
        requireView().findViewById<ImageView>(R.id.mMyQualificationsStatusIv).setImageResource(R.drawable.ic_my_qualification_audited)
        //手机号
        requireView().findViewById<TextView>(R.id.mPhoneNumberTv).text = mModel.contactPhone
        //个人还是公司
        requireView().findViewById<TextView>(R.id.mRoleTv).text = "我是企业"
        //公司名称
        requireView().findViewById<TextView>(R.id.mEnterpriseTv).text = mModel.companyName
        //联系人
        requireView().findViewById<TextView>(R.id.mNameTv).text = mModel.contactName
        //显示照片
        setEnterpriseShowIv()
        requireView().findViewById<Button>(R.id.mEnsureBt).setNewVisibility(View.GONE)
    }

   /**
     * 私人认证驳回
     */
    override fun showPersonDismissed() {
        // The reject box stays visible with the audit reason, and the enterprise name row is
        // hidden because a personal account has none.
        mNextStep="changePerson"
        requireView().findViewById<TextView>(R.id.mRejectInfoTv).text=mModel.auditReason
        requireView().findViewById<LinearLayout>(R.id.mHintLl).setNewVisibility(View.GONE)
        requireView().findViewById<ImageView>(R.id.mMyQualificationsStatusIv).setNewVisibility(View.GONE)
        //手机号
        requireView().findViewById<TextView>(R.id.mPhoneNumberTv).text = mModel.contactPhone
        //个人还是公司
        requireView().findViewById<TextView>(R.id.mRoleTv).text = "我是个人"
        //公司名称
        requireView().findViewById<Group>(R.id.mEnterpriseTvG).setNewVisibility(View.GONE)
        //联系人
        requireView().findViewById<TextView>(R.id.mNameTv).text = mModel.contactName
        //显示照片
        setPersonShowIv()

        // The button stays visible with its edit label, which is why mNextStep was set at the top.
        requireView().findViewById<Button>(R.id.mEnsureBt).text="修改认证资料"

    }
    /**
     * 等待审核
     */
    override fun showPersonPendingReview(hintStr: String) {
        requireView().findViewById<RelativeLayout>(R.id.mRejectInfoRl).setNewVisibility(View.GONE)
        requireView().findViewById<TextView>(R.id.mHintTv).text=hintStr
        requireView().findViewById<ImageView>(R.id.mMyQualificationsStatusIv).setNewVisibility(View.GONE)
        //手机号
        requireView().findViewById<TextView>(R.id.mPhoneNumberTv).text = mModel.contactPhone
        //个人还是公司
        requireView().findViewById<TextView>(R.id.mRoleTv).text = "我是个人"
        //公司名称
        requireView().findViewById<Group>(R.id.mEnterpriseTvG).setNewVisibility(View.GONE)
        //联系人
        requireView().findViewById<TextView>(R.id.mNameTv).text = mModel.contactName
        //显示照片
        setPersonShowIv()
        // The pending personal state offers no action, so the button is hidden and mNextStep stays
        // untouched.
        requireView().findViewById<Button>(R.id.mEnsureBt).setNewVisibility(View.GONE)

    }
    /**
     * 审核成功
     */
    override fun showPersonSuccess() {
        requireView().findViewById<RelativeLayout>(R.id.mRejectInfoRl).setNewVisibility(View.GONE)
        requireView().findViewById<LinearLayout>(R.id.mHintLl).setNewVisibility(View.GONE)
        //个人还是公司
        requireView().findViewById<TextView>(R.id.mRoleTv).text = "我是个人"

        // This mirrors the enterprise success state, but it uses the personal photo layout via
        // setPersonShowIv.
        requireView().findViewById<ImageView>(R.id.mMyQualificationsStatusIv).setImageResource(R.drawable.ic_my_qualification_audited)
        //手机号
        requireView().findViewById<TextView>(R.id.mPhoneNumberTv).text = mModel.contactPhone

        //联系人
        requireView().findViewById<TextView>(R.id.mNameTv).text = mModel.contactName
        //公司名称
        requireView().findViewById<Group>(R.id.mEnterpriseTvG).setNewVisibility(View.GONE)
        //显示照片
        setPersonShowIv()

        //根据标记判断是否还可以上传，如果不能就不需要显示按钮
        if ("1" == mModel.ifAllowedUpload){
            // Putting "1" on the left keeps the comparison null-safe. A null or any other value of
            // ifAllowedUpload hides the button, and only "1" exposes the upload step.
            mNextStep="uploadRoadTransportFile"
            requireView().findViewById<Button>(R.id.mEnsureBt).text="上传道路经营许可证"
        }else{
            requireView().findViewById<Button>(R.id.mEnsureBt).setNewVisibility(View.GONE)
        }
    }
    /**
     * 开始实名认证
     */
    override fun showStarCertification(isAdmin:Boolean) {
        // No documents exist yet at step "1/4".
        mNextStep = "1/4"
        requireView().findViewById<RelativeLayout>(R.id.mRejectInfoRl).setNewVisibility(View.GONE)
        requireView().findViewById<ImageView>(R.id.mMyQualificationsStatusIv).setNewVisibility(View.GONE)
        // The whole photo container is hidden, so no image is loaded in this state.
        requireView().findViewById<ConstraintLayout>(R.id.mAllIvCl).setNewVisibility(View.GONE)
        if (isAdmin) {
            requireView().findViewById<TextView>(R.id.mHintTv).text ="开始认证，抢单快人一步！"
            requireView().findViewById<Button>(R.id.mEnsureBt).text ="开始认证"
        } else {
            requireView().findViewById<TextView>(R.id.mHintTv).text ="开始认证，抢单快人一步！等待管理员实名认证。"
            requireView().findViewById<Button>(R.id.mEnsureBt).setNewVisibility(View.GONE)
        }
        //手机号
        requireView().findViewById<TextView>(R.id.mPhoneNumberTv).text = mModel.contactPhone
        //个人还是公司
        requireView().findViewById<Group>(R.id.mRoleTvG).setNewVisibility(View.GONE)
        //公司名称
        requireView().findViewById<Group>(R.id.mEnterpriseTvG).setNewVisibility(View.GONE)
        //联系人
        requireView().findViewById<TextView>(R.id.mNameTv).text = mModel.contactName
    }

    /**
     * Only the base class teardown runs here, and no view references are cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * nextFragment receives the value stored in mNextStep. Depending on the show method that ran
     * last, that is one of "1/4", "2/4", "3/4", "changeEnterprise", "changeEnterpriseRoad",
     * "changePerson" or "uploadRoadTransportFile".
     */
    interface Callback {
        /**
         * 切换到下一步
         */
        fun nextFragment(nextStep:String)
    }
}
