package com.bridebex.aicard.entity

/**
 * Every field is a nullable String defaulting to null, so the class can be built with no arguments
 * and filled in piece by piece; on the JVM the all-default parameters also yield a no-argument
 * constructor. Numbers, dates and codes are held as text with no parsing or checks here. Each
 * province, city and district name is stored apart from its code, and nothing keeps the two
 * matched.
 */
data class PersonInfo(
    // 个人信息
    var ageType: String? = null,            // 年龄类型
    var names: String? = null,              // 名字
    var surnames: String? = null,           // 姓
    var birthDay: String? = null,           // 出生日期
    var sex: String? = null,                // 性别
    var email: String? = null,              // 邮箱
    var relationship: String? = null,       // 首选联系人关系
    var phoneNumber: String? = null,			// 首选联系人联系号码
    var name: String? = null,				    // 首选联系人姓名
    var relationshipSec: String? = null,    // 第二联系人关系
    var nameSec: String? = null,				// 第二联系人姓名
    var phoneNumberSec: String? = null,			// 第二联系人联系号码
    var curp: String? = null,                // CURP
    // 工作信息
    var workType: String? = null,			    // 就业类型
    var workYears: String? = null,              // 工作年限
    var position: String? = null,               // 岗位
    var incomeLevel: String? = null,			// 月收入水平
    var companyName: String? = null,			// 公司名称
    var companyPhone: String? = null,			// 公司电话
    var companyAddress: String? = null,			// 公司地址
    var email2: String? = null,          // 邮箱
    var familySize: String? = null,         // 家庭人数
    var educational: String? = null,        // 学历
    var loanPurpose: String? = null,            // 借款用途
    var paydayOne: String? = null,       	// 首次发薪日
    var paydayTwo: String? = null,       	// 第二次发薪日
    var payday: String? = null,       	    // 发薪日
    // 住址信息
    var fullAddress: String? = null,            // 完整地址
    var homeAddress: String? = null,            // 家庭地址
    var residentialProvince: String? = null,	//省
    var residentialProvinceCode: String? = null,// 省 Code
    var residentialCity: String? = null,		//市
    var residentialCityCode: String? = null,	// 市 Code
    var residentialDistrict: String? = null,	//区
    var residentialDistrictCode: String? = null,// 区 Code
    var thirdName: String? = null,
    var monthlyIncome: String? = null,          // 月收入
    var monthlyIncome2: String? = null,         // 月收入
    var frequencyOfPay: String? = null,         // 发薪频率
    var sourceOfIncome: String? = null,
    var maritalStatus: String? = null,          // 婚姻状况
    var numberOfChildren: String? = null,       // 孩子数量
    var codePin: String? = null
)
