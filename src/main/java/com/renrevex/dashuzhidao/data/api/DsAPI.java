package com.renrevex.dashuzhidao.data.api;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.model.PhoneCode;
import com.renrevex.dashuzhidao.data.model.UpdateApp;
import com.renrevex.dashuzhidao.data.model.User;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.CreateTeamName;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.StudentBean;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamBean;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamClassBean;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamMemberBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookExerciseBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookIndexBook;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookPageBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkPreviewBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.ClassBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.GroupBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.HistoryClassBean;
import com.renrevex.dashuzhidao.ui.main.personal.changepassword.bean.PasswordBean;
import com.renrevex.dashuzhidao.ui.main.report.bean.ReportBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @类名： DsAPI
 * @描述： DsAPI
 */

public interface DsAPI {
    /**
     * 检测服务端版本更新
     */
    @GET("appsys/v1.0/appUpdate")
    Observable<UpdateApp> appUpdate();

    /**
     * 手机验证码登录
     *
     * @param phone 电话号码
     * @param vcode 短信验证码
     */
    @GET("appuser/v1.0/phoneCodeLogin")
    Observable<User> phoneCodeLogin(@Query("phone") String phone,
                                    @Query("vcode") String vcode);

    /**
     * 获取手机验证码
     *
     * @param phone 电话号码
     */
    @GET("appuser/v1.0/getLoginPhoneCode")
    Observable<PhoneCode> getPhoneCode(@Query("phone") String phone);


    /**
     * 密码登陆
     *
     * @param phone    电话号码
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("appuser/v1.0/login")
    Observable<User> login(@Field("phone") String phone,
                           @Field("password") String password);

    /**
     * 获取新手机验证码
     *
     * @param phone 电话号码
     */
    @GET("appuser/v2.0/getSetUpNewPhoneVcode")
    Observable<PhoneCode> getNewPhoneCode(@Query("phone") String phone);

    /**
     * 获取原手机验证码
     */
    @GET("appuser/v2.0/getUpdatePhoneVcode")
    Observable<PhoneCode> getOldPhoneCode();

    /**
     * 个人信息更新
     */
    @FormUrlEncoded
    @POST("appuser/v2.0/update")
    Observable<BaseBean> updateUserInfo(@Field("nickName") String nickName,
                                        @Field("password") String password,
                                        @Field("vcode") String vcode,
                                        @Field("phone") String phone);

    /**
     * 修改密码时验证原始密码
     */
    @FormUrlEncoded
    @POST("appuser/v2.0/checkOriginalPassword")
    Observable<PasswordBean> getOldpassword(@Field("password") String password);

    /**
     * 扫描条形码兜底方案，上传书籍封面图片文件
     */
    @Multipart
    @POST("bookcontent/v2.0/scanCodeSearchFeedback")
    Observable<BaseBean> uploadBookCover(@Part MultipartBody.Part file, @Part("isbn") RequestBody isbn);

    /**
     * 获取历史班级
     */
    @GET("apphomework/v2.0/selectAppHistoryClasses")
    Observable<HistoryClassBean> getHistoryClassList();


    /**
     * 获取组长的班级
     */
    @GET("apphomework/v2.0/selectAppClasses")
    Observable<ClassBean> getClassList();

    /**
     * 获取组长所在班级的所有分组
     */
    @GET("apphomework/v2.0/selectAppGroups")
    Observable<GroupBean> getGroupList();

    /**
     * 上传作业列表页获取最近学习的书籍列表
     */
    @GET("apphomework/v2.0/selectAppUserBookLog")
    Observable<BookIndexBook> getRecentBooks();

    /**
     * 上传作业searching获取书籍列表
     */
    @GET("apphomework/v2.0/selectAppBooks")
    Observable<BookIndexBook> getBookSearchList(@Query("key") String key);

    /**
     * 选择书籍页获取书籍page列表
     */
    @GET("apphomework/v2.0/selectAppBookPages")
    Observable<BookPageBean> getBookPageList(@Query("id") String id);

    /**
     * 选择书籍页获取书籍习题列表
     */
    @GET("apphomework/v2.0/selectAppQuestByBook")
    Observable<BookExerciseBean> getBookExerciseList(@Query("id") String id,
                                                     @Query("pageNum") String pageNum,
                                                     @Query("pageLabel") String pageLabel);

    /**
     * 发布作业
     */
    @FormUrlEncoded
    @POST("apphomework/v2.0/publishAppHomework")
    Observable<BaseBean> publishHomework(@Field("name") String name,
                                         @Field("objectType") String objectType,
                                         @Field("objectId") String objectId,
                                         @Field("remarks") String remarks,
                                         @Field("param") String param,
                                         @Field("bookId") String bookId);

    /**
     * 作业记录列表页加载数据
     */
    @GET("apphomework/v2.0/selectHomeworkList")
    Observable<HomeworkBean> getHomeworkList(@Query("rows") int rows,
                                             @Query("page") int page);

    /**
     * 作业记录列表页详情
     */
    @GET("apphomework/v2.0/details")
    Observable<HomeworkPreviewBean> getHomeworkPreviewList(@Query("id") int id);

    /**
     * 获取我的班级和分组
     */
    @GET("appgroup/v2.0/selectClass")
    Observable<TeamClassBean> getTeamClassList();

    /**
     * 获取成员列表
     */
    @GET("appgroup/v2.0/getMemberInfo")
    Observable<TeamMemberBean> getTeamMemberList(@Query("id") int id);

    /**
     * 获取班级学生
     */
    @GET("appgroup/v2.0/getClassStudent")
    Observable<StudentBean> getClassStudentList(@Query("classId") int classId);

    /**
     * 建组自动生成组名
     */
    @FormUrlEncoded
    @POST("appgroup/v2.0/create")
    Observable<CreateTeamName> createTeamName(@Field("name") String name,
                                              @Field("classId") int classId);

    /**
     * 建组时班级选择学生
     */
    @FormUrlEncoded
    @POST("appgroup/v2.0/saveMember")
    Observable<BaseBean> createTeam(@Field("userIds") String userIds,
                                    @Field("id") int id);

    /**
     * 组内查看成员
     */
    @GET("appgroup/v2.0/selectStudent")
    Observable<StudentBean> getStudentList(@Query("id") int id);

    /**
     * 解散
     */
    @FormUrlEncoded
    @POST("appgroup/v2.0/dissolve")
    Observable<BaseBean> dissolve(@Field("id") int id);

    /**
     * 修改名字
     */
    @FormUrlEncoded
    @POST("appgroup/v2.0/updateName")
    Observable<BaseBean> updateName(@Field("name") String name,
                                    @Field("id") int id);

    /**
     * 获取我的分组
     */
    @GET("appgroup/v2.0/getMyGroup")
    Observable<TeamBean> getMyGroupList();

    /**
     * 获取班级月报表列表
     */
    @GET("apphwreport/v2.0/ClassMonthReports")
    Observable<ReportBean> getClassMonthReportList();
}
