/*
 * Holds a response with a type, a message and a list of UserinfoResult records. Each record
 * carries membership, name, credential, email, address and phone values, plus helpers that format
 * some of them for display. Most String getters pass their field through toTrimString, so callers
 * get a trimmed value, or an empty string in place of null. cardType, SecurityQuestion,
 * CountryName and NationalityName are returned raw. Several methods are aliases: getCardNum and
 * setCardNum use MemberNumber, and getENlastName and getENfirstName read LastName and FirstName.
 */
package com.ralrolio.zyh.net.bean;

import com.ralrolio.zyh.db.LoginState;

import java.util.ArrayList;
import java.util.List;

public class UserinfoBean {

	private String type;
	
	private String msg;
	
	/**
	 * Starts as an empty ArrayList so getResult returns an empty list, not null, until setResult
	 * stores another reference.
	 */
	private List<UserinfoResult> result=new ArrayList<UserinfoResult>();
	
	
	public List<UserinfoResult> getResult() {
		return result;
	}

	public void setResult(List<UserinfoResult> result) {
		this.result = result;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * A non-static inner class: each instance belongs to an enclosing UserinfoBean and is created
	 * as bean.new UserinfoResult(). Its members run on past getIncentiveLevel down to
	 * setSystemTime, despite the shallower indentation there.
	 */
	public class UserinfoResult{
		
		/**
		 * Starts at LoginState.USERINFOCOMPLETE rather than 0, so a record whose isFull is never
		 * set reports that constant.
		 */
		private int isFull =LoginState.USERINFOCOMPLETE;
		
		/**
		 * getCardType returns this field without trimming, so a null passed to setCardType comes
		 * back as null.
		 */
		private String cardType = "";
		
		private String nextCardType = "";
		
		/**
		 * The four mileage and leg counts default to 0 and are returned exactly as stored.
		 */
		private int cardrequreMileage ;
		
		private int nextCardrequreMileage;
		
		private int cardrequreLeg ;
		
		private int nextCardrequreLeg;
		
		private String CRMMemberId = "";
		
		private String MemberNumber = "";
		
		private String PrimaryTierName = "";
		
		private String MM = "";
		
		private String FirstName = "";
		
		private String LastName = "";
		
		private String CNLastName = "";
		
		private String CNFirstName = "";
		
		private String Gender = "";
		
		private String DateofBirth = "";
		
		private String Nationality = "";
		
		private String NationalityName = "";
		
		private String CredentialType = "";
		
		private String CredentialNum = "";
		
		private String PinActiveFlg = "";
		
		private String ParentMemberId = "";
		
		private String ParentMemberNum = "";
		
		private String JoinDate = "";
		
		private String MemberBrand = "";
		
		/**
		 * Defaults to CN, which displayLan shows as 中文.
		 */
		private String Language = "CN";
		
		private String EmailOperation = "";
		
		private String EmailId = "";
		
		private String EmailType = "";
		
		private String EmailAddr = "";
		
		/**
		 * The email, address and phone primary flags all default to Y.
		 */
		private String EmailPrimaryFlg = "Y";
		
		private String AddressOperation = "";
		
		private String AddressId = "";
		
		private String AddressType = "";
		
		private String Country = "";
		
		private String State = "";
		
		/**
		 * CountryName and NationalityName are returned untrimmed and may be null once set to null.
		 * StateName instead falls back to getState when it is null.
		 */
		private String CountryName = "";
		
		private String StateName = "";
		
		private String City = "";
		
		private String Street = "";
		
		private String PostalCode = "";
		
		private String Company = "";
		
		private String Department = "";
		
		private String AddressPrimaryFlg = "Y";
		
		private String PhoneOperation = "";
		
		private String PhoneId = "";
		
		private String PhoneType = "";
		
		private String PhoneNum = "";
		
		private String PhonePrimaryFlg = "Y";
		
		private String SecurityQuestion = "";
		
		/**
		 * Defaults to 0 and is stored and returned unchanged.
		 */
		private long systemTime = 0;

		
		public String getSecurityQuestion() {
			// Returned as stored, without toTrimString, unlike most String getters here.
			return SecurityQuestion;
		}

		public void setSecurityQuestion(String securityQuestion) {
			SecurityQuestion = securityQuestion;
		}

		public int getIsFull() {
			return isFull;
		}

		public void setIsFull(int isFull) {
			this.isFull = isFull;
		}

		public String getCardType() {
			return cardType;
		}

		public void setCardType(String cardType) {
			this.cardType = cardType;
		}

		public String getNextCardType() {
			// Goes through toTrimString, so a null nextCardType reads as an empty string.
			return toTrimString(nextCardType);
		}

		public void setNextCardType(String nextCardType) {
			this.nextCardType = nextCardType;
		}
		
		public int getCardrequreMileage() {
			return cardrequreMileage;
		}

		public void setCardrequreMileage(int cardrequreMileage) {
			this.cardrequreMileage = cardrequreMileage;
		}

		public int getNextCardrequreMileage() {
			return nextCardrequreMileage;
		}

		public void setNextCardrequreMileage(int nextCardrequreMileage) {
			this.nextCardrequreMileage = nextCardrequreMileage;
		}

		public int getCardrequreLeg() {
			return cardrequreLeg;
		}

		public void setCardrequreLeg(int cardrequreLeg) {
			this.cardrequreLeg = cardrequreLeg;
		}

		public int getNextCardrequreLeg() {
			return nextCardrequreLeg;
		}

		public void setNextCardrequreLeg(int nextCardrequreLeg) {
			this.nextCardrequreLeg = nextCardrequreLeg;
		}

		public String getCRMMemberId() {
			return toTrimString(CRMMemberId);
		}

		public void setCRMMemberId(String cRMMemberId) {
			CRMMemberId = cRMMemberId;
		}

		public String getMemberNumber() {
			// Also backs getCardNum and setCardNum, so the card number and MemberNumber are one
			// stored value.
			return toTrimString(MemberNumber);
		}

		

		public void setMemberNumber(String memberNumber) {
			MemberNumber = memberNumber;
		}

		public String getPrimaryTierName() {
			return toTrimString(PrimaryTierName);
		}

		public void setPrimaryTierName(String primaryTierName) {
			PrimaryTierName = primaryTierName;
		}

		public String getMM() {
			return toTrimString(MM);
		}

		public void setMM(String mM) {
			MM = mM;
		}

		public String getFirstName() {
			return toTrimString(FirstName);
		}

		public void setFirstName(String firstName) {
			FirstName = firstName;
		}

		public String getLastName() {
			return toTrimString(LastName);
		}

		public void setLastName(String lastName) {
			LastName = lastName;
		}

		public String getCNLastName() {
			return toTrimString(CNLastName);
		}

		public void setCNLastName(String cNLastName) {
			CNLastName = cNLastName;
		}

		public String getCNFirstName() {
			return toTrimString(CNFirstName);
		}

		public void setCNFirstName(String cNFirstName) {
			CNFirstName = cNFirstName;
		}

		public String getGender() {
			return toTrimString(Gender);
		}
		
		/**
		 * Returns str without leading and trailing whitespace, or an empty string when str is
		 * null; for example " 8001 " becomes "8001". The setters store raw values, so this
		 * normalisation happens on every read rather than on write.
		 */
		private String toTrimString(String str) {
			
			return str != null ? str.trim() : "";
		}

		public void setGender(String gender) {
			Gender = gender;
		}

		public String getDateofBirth() {
			return toTrimString(DateofBirth);
		}

		public void setDateofBirth(String dateofBirth) {
			DateofBirth = dateofBirth;
		}

		public String getNationality() {
			return toTrimString(Nationality);
		}

		public void setNationality(String nationality) {
			Nationality = nationality;
		}

		public String getCredentialType() {
			return toTrimString(CredentialType);
		}

		public void setCredentialType(String credentialType) {
			CredentialType = credentialType;
		}

		public String getCredentialNum() {
			return toTrimString(CredentialNum);
		}

		public void setCredentialNum(String credentialNum) {
			CredentialNum = credentialNum;
		}

		public String getPinActiveFlg() {
			return toTrimString(PinActiveFlg);
		}

		public void setPinActiveFlg(String pinActiveFlg) {
			PinActiveFlg = pinActiveFlg;
		}

		public String getParentMemberId() {
			return toTrimString(ParentMemberId);
		}

		public void setParentMemberId(String parentMemberId) {
			ParentMemberId = parentMemberId;
		}

		public String getParentMemberNum() {
			return toTrimString(ParentMemberNum);
		}

		public void setParentMemberNum(String parentMemberNum) {
			ParentMemberNum = parentMemberNum;
		}

		public String getJoinDate() {
			return toTrimString(JoinDate);
		}

		public void setJoinDate(String joinDate) {
			JoinDate = joinDate;
		}

		public String getMemberBrand() {
			return toTrimString(MemberBrand);
		}

		public void setMemberBrand(String memberBrand) {
			MemberBrand = memberBrand;
		}

		public String getLanguage() {
			return toTrimString(Language);
		}

		public void setLanguage(String language) {
			Language = language;
		}

		public String getEmailOperation() {
			return toTrimString(EmailOperation);
		}

		public void setEmailOperation(String emailOperation) {
			EmailOperation = emailOperation;
		}

		public String getEmailId() {
			return toTrimString(EmailId);
		}

		public void setEmailId(String emailId) {
			EmailId = emailId;
		}

		public String getEmailType() {
			return toTrimString(EmailType);
		}

		public void setEmailType(String emailType) {
			EmailType = emailType;
		}

		public String getEmailAddr() {
			return toTrimString(EmailAddr);
		}

		public void setEmailAddr(String emailAddr) {
			EmailAddr = emailAddr;
		}

		public String getEmailPrimaryFlg() {
			return toTrimString(EmailPrimaryFlg) ;
		}

		public void setEmailPrimaryFlg(String emailPrimaryFlg) {
			EmailPrimaryFlg = emailPrimaryFlg;
		}

		public String getAddressOperation() {
			return toTrimString(AddressOperation);
		}

		public void setAddressOperation(String addressOperation) {
			AddressOperation = addressOperation;
		}

		public String getAddressId() {
			return toTrimString(AddressId);
		}

		public void setAddressId(String addressId) {
			AddressId = addressId;
		}

		public String getAddressType() {
			return toTrimString(AddressType);
		}

		public void setAddressType(String addressType) {
			AddressType = addressType;
		}

		public String getCountry() {
			return toTrimString(Country);
		}

		public void setCountry(String country) {
			Country = country;
		}

		public String getState() {
			return toTrimString(State);
		}

		public void setState(String state) {
			State = state;
		}

		public String getCity() {
			return toTrimString(City);
		}

		public void setCity(String city) {
			City = city;
		}

		public String getStreet() {
			return toTrimString(Street);
		}

		public void setStreet(String street) {
			Street = street;
		}

		public String getPostalCode() {
			return toTrimString(PostalCode);
		}

		public void setPostalCode(String postalCode) {
			PostalCode = postalCode;
		}

		public String getCompany() {
			return toTrimString(Company);
		}

		public void setCompany(String company) {
			Company = company;
		}

		public String getDepartment() {
			return toTrimString(Department);
		}

		public void setDepartment(String department) {
			Department = department;
		}

		public String getAddressPrimaryFlg() {
			return toTrimString(AddressPrimaryFlg);
		}

		public void setAddressPrimaryFlg(String addressPrimaryFlg) {
			AddressPrimaryFlg = addressPrimaryFlg;
		}

		public String getPhoneOperation() {
			return toTrimString(PhoneOperation);
		}

		public void setPhoneOperation(String phoneOperation) {
			PhoneOperation = phoneOperation;
		}

		public String getPhoneId() {
			return toTrimString(PhoneId);
		}

		public void setPhoneId(String phoneId) {
			PhoneId = phoneId;
		}

		public String getPhoneType() {
			return toTrimString(PhoneType);
		}

		public void setPhoneType(String phoneType) {
			PhoneType = phoneType;
		}

		public String getPhoneNum() {
			return toTrimString(PhoneNum);
		}

		public void setPhoneNum(String phoneNum) {
			PhoneNum = phoneNum;
		}

		public String getPhonePrimaryFlg() {
			return toTrimString(PhonePrimaryFlg);
		}

		public void setPhonePrimaryFlg(String phonePrimaryFlg) {
			PhonePrimaryFlg = phonePrimaryFlg;
		}

		// 显示卡号
		public String getCardNum(){
			// Returns the trimmed MemberNumber, so it never returns null.
			return getMemberNumber();
		}
		// 显示英文姓
		public String getENlastName(){
			// Same trimmed value as getLastName.
			return getLastName();
		}
		// 显示英文名
		public String getENfirstName(){
			// Same trimmed value as getFirstName.
			return getFirstName();
		}
		// 显示卡号
		public String displayCardNUm() {
			// Returns exactly getCardNum, with no extra formatting.
			String str = getCardNum();
		
			return str;
			
		}
		// 显示生日
		public String displayBirth(){
			String birth = getDateofBirth();
			// Splits the trimmed DateofBirth into its first four, next two and next two
			// characters; for example 19900115 becomes 1990-01-15. A value shorter than eight
			// characters, including the empty default, throws StringIndexOutOfBoundsException, and
			// anything past the eighth character is dropped.
			String str = birth.substring(0, 4) + "-" + birth.substring(4, 6)+ "-" + birth.substring(6, 8);
			return str;
		}
		// 显示语言
		public String displayLan(){
			String lan  = getLanguage();
			// CN or 1 maps to 中文, and EN or 2 maps to 英文. Any other value also gives 中文, including
			// an empty string from a null field. The comparison is case-sensitive, so en falls to
			// 中文 as well.
			if(lan.equals("CN") || lan.equals("1")){
				lan = "中文";
			}else if(lan.equals("EN") || lan.equals("2")){
				lan = "英文";
			}else{
				lan = "中文";
			}
			return lan;
		}

		public String displayBCountry() {
			String bcountry = getCountry();
			// Only the exact code CN is replaced with 中国. Any other value is returned trimmed but
			// otherwise unchanged, and a null Country comes back as an empty string.
			if (bcountry.equals("CN")){
				bcountry = "中国";
			}
			return bcountry;
		}

		public String displayHCountry() {
			// Reads the same Country field with the same CN to 中国 mapping as displayBCountry, so
			// both always return equal strings.
			String hcountry = getCountry();
			if (hcountry.equals("CN")){
				hcountry = "中国";
			}
			return hcountry;
		}
		public int getIncentiveLevel(){
			// Parses the trimmed PrimaryTierName as a decimal integer, so 2 gives 2. An empty or
			// non-numeric value, such as the default empty string, throws NumberFormatException,
			// so PrimaryTierName must hold digits before this is called.
			return Integer.valueOf(getPrimaryTierName());
		}

	public void setCardNum(String cardNum) {
		
		// Writes MemberNumber, so getCardNum, displayCardNUm and getMemberNumber all read this
		// value back trimmed.
		setMemberNumber(cardNum);
	}

	public String getCountryName() {
		
		// Returned as stored, without toTrimString, so it may be null or carry surrounding spaces.
		return CountryName ;
	}

	public void setCountryName(String countryName) {
		CountryName = countryName;
	}

	public String getStateName() {
		// Falls back to the trimmed State only when StateName is null. An empty StateName, such as
		// the default, is returned as is rather than falling back.
		return StateName == null ? getState() : StateName;
	}

	public void setStateName(String stateName) {
		StateName = stateName;
	}

	public String getNationalityName() {
		
		// Like getCountryName, returned untrimmed and possibly null.
		return NationalityName ;
	}

	public void setNationalityName(String nationalityName) {
		NationalityName = nationalityName;
	}
	
	

	public long getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(long systemTime) {
		this.systemTime = systemTime;
	}

	}
}
