/*
 * Request body carrying a doctor's profile: user id, name, sex, birth date, ID number, province,
 * city, hospital, department, title, specialty, diseases, disease code and description. All of it
 * is set by one fourteen-argument constructor. Sex is a boolean and every other field is a string.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

/**
 * @desc 接收一个医生所填写的基本信息
 */

public class ImplDocInfoBody extends BaseBody {

    /**
     * Eleven String parameters follow docSex in a row, so a caller that swaps two of them still
     * compiles; check argument order against this list.
     */
    public ImplDocInfoBody(String userId,
                           String docName,
                           boolean docSex,
                           String brithDay,
                           String IDNumber,
                           String docProvince,
                           String docCity,
                           String docHospital,
                           String docDepartment,
                           String docTitle,
                           String docMajor,
                           String docDisease,
                           String diseaseCode,
                           String docDescription) {
        UserId = userId;
        DocName = docName;
        // Which sex true or false stands for is not defined in this class.
        DocSex = docSex;
        BrithDay = brithDay;
        // The this qualifier is needed because the parameter IDNumber shadows the field of the
        // same name.
        this.IDNumber = IDNumber;
        DocProvince = docProvince;
        DocCity = docCity;
        DocHospital = docHospital;
        DocDepartment = docDepartment;
        DocTitle = docTitle;
        DocMajor = docMajor;
        DocDisease = docDisease;
        DiseaseCode = diseaseCode;
        // docDescription lands in DocDescrip, the one parameter whose name differs from its field
        // by more than letter case.
        DocDescrip = docDescription;
    }

    /**
     * 用户Id
     */
    public String UserId;

    /**
     * 医生姓名
     */
    public String DocName;

    /**
     * 医生性别
     */
    public boolean DocSex;

    /**
     * 出生日期
     */
    public String BrithDay;

    /**
     * 医生证件号码
     */
    public String IDNumber;

    /**
     * 省
     */
    public String DocProvince;

    /**
     * 市/县
     */
    public String DocCity;

    /**
     * 医院
     */
    public String DocHospital;

    /**
     * 科室名
     */
    public String DocDepartment;

    /**
     * 医生职务头衔
     */
    public String DocTitle;

    /**
     * 医生专长
     */
    public String DocMajor;

    /**
     * 医生擅长疾病名称
     */
    public String DocDisease;

    /**
     * 擅长病种编码父级
     */
    public String DiseaseCode;

    /**
     * 医生描述
     */
    public String DocDescrip;

}
