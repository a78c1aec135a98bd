/*
 * Holds one school's renewal-form answers as a mutable bean: an address and contact list, owner
 * and partner names, student and teacher counts, book-choice flags, free-text plan and comment
 * fields, and a status from RenewalSchoolForm.Status. Each field is reached only through a plain
 * getter/setter pair with no checks, conversion or defaults, so a later reader gets back exactly
 * what a caller set. ApiRenewalProcess nests one of these as its renewalForm.
 */
package pl.zalnorel.callan.casa.web.api.casa.renewal;

import java.util.List;

import pl.zalnorel.callan.casa.dbModel.casa.Address;
import pl.zalnorel.callan.casa.dbModel.casa.ContactEntry;
import pl.zalnorel.callan.casa.dbModel.renewal.RenewalSchoolForm;
import pl.zalnorel.callan.casa.web.api.casa.ApiBase;

public class ApiRenewalForm extends ApiBase {
  
  private Address address;
  /**
   * The list is stored and returned by reference, so changing it after setContacts or getContacts
   * changes this form too; it stays null until set.
   */
  private List<ContactEntry> contacts;
  /**
   * Kept apart from schoolOwnerName and schoolOwnerSurname; nothing here derives one from the
   * others, so each must be set on its own.
   */
  private String schoolOwner;
  private String photoUrl;
  private String marketingPlan;
  private String nameOfPartners;
  /**
   * Boxed Integer and Boolean fields start as null rather than 0 or false, so an unset value can
   * be told from an explicit zero or no; unboxing one into int or boolean while it is still null
   * throws NullPointerException.
   */
  private Integer nbOfStudents;
  private Boolean contactYou;
    /**
     * The book flags are independent of each other: nothing here requires book to be true when an
     * edition flag is, and bookDetails is not tied to any of them.
     */
    private Boolean book;
    private Boolean bookEspanol;
    private Boolean bookBusiness;
    private Boolean bookEnglish;
    private Boolean bookKids;
    private String bookDetails;
    private String name;
    private String schoolOwnerName;
    private String schoolOwnerSurname;
    /**
     * Uses the Status enum nested in RenewalSchoolForm, not the same-named enums in
     * ApiRenewalProcess and ApiRenewalTeachersSet, so values cannot pass between them without
     * mapping.
     */
    private RenewalSchoolForm.Status status;
    /**
     * Kept apart from nbOfStudents, and totalTeachersForecast is likewise not computed from
     * totalTeachers; no code here relates these pairs.
     */
    private Integer studentsEstimate;
    private Integer totalTeachers;
    private Integer totalTeachersForecast;
    private String formAssesmentComment;
    
  public String getSchoolOwnerName() {
        return schoolOwnerName;
    }
    
    public void setSchoolOwnerName(String schoolOwnerName) {
        this.schoolOwnerName = schoolOwnerName;
    }
    
    public String getSchoolOwnerSurname() {
        return schoolOwnerSurname;
    }
    
    public void setSchoolOwnerSurname(String schoolOwnerSurname) {
        this.schoolOwnerSurname = schoolOwnerSurname;
    }
    
  public String getNameOfPartners() {
    return nameOfPartners;
  }
  
  public void setNameOfPartners(String nameOfPartners) {
    this.nameOfPartners = nameOfPartners;
  }
  
  public Address getAddress() {
    return address;
  }
  
  public void setAddress(Address address) {
    this.address = address;
  }

  
  public List<ContactEntry> getContacts() {
    return contacts;
  }

  
  public void setContacts(List<ContactEntry> contacts) {
    this.contacts = contacts;
  }
  
  
  public String getSchoolOwner() {
    return schoolOwner;
  }
  
  public void setSchoolOwner(String schoolOwner) {
    this.schoolOwner = schoolOwner;
  }
  
  public String getPhotoUrl() {
    return photoUrl;
  }
  
  public void setPhotoUrl(String photoUrl) {
    this.photoUrl = photoUrl;
  }
  
  public String getMarketingPlan() {
    return marketingPlan;
  }
  
  public void setMarketingPlan(String marketingPlan) {
    this.marketingPlan = marketingPlan;
  }
  
  public Integer getNbOfStudents() {
    return nbOfStudents;
  }
  
  /**
   * A boxed Boolean gets a get prefix rather than is under JavaBeans naming, which reserves is for
   * primitive boolean.
   */
  public Boolean getContactYou() {
    return contactYou;
  }
  
  public void setContactYou(Boolean contactYou) {
    this.contactYou = contactYou;
  }

    public Boolean getBook() {
        return book;
    }


    public void setBook(Boolean book) {
        this.book = book;
    }

    public Boolean getBookEspanol() {
        return bookEspanol;
    }


    public void setBookEspanol(Boolean bookEspanol) {
        this.bookEspanol = bookEspanol;
    }


    public Boolean getBookBusiness() {
        return bookBusiness;
    }


    public void setBookBusiness(Boolean bookBusiness) {
        this.bookBusiness = bookBusiness;
    }


    public Boolean getBookEnglish() {
        return bookEnglish;
    }


    public void setBookEnglish(Boolean bookEnglish) {
        this.bookEnglish = bookEnglish;
    }


    public Boolean getBookKids() {
        return bookKids;
    }


    public void setBookKids(Boolean bookKids) {
        this.bookKids = bookKids;
    }


    public String getBookDetails() {
        return bookDetails;
    }


    public void setBookDetails(String bookDetails) {
        this.bookDetails = bookDetails;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public RenewalSchoolForm.Status getStatus() {
        return status;
    }


    public void setStatus(RenewalSchoolForm.Status status) {
        this.status = status;
    }


    public Integer getStudentsEstimate() {
        return studentsEstimate;
    }


    public void setStudentsEstimate(Integer studentsEstimate) {
        this.studentsEstimate = studentsEstimate;
    }


    public Integer getTotalTeachers() {
        return totalTeachers;
    }


    public void setTotalTeachers(Integer totalTeachers) {
        this.totalTeachers = totalTeachers;
    }


    public Integer getTotalTeachersForecast() {
        return totalTeachersForecast;
    }


    public void setTotalTeachersForecast(Integer totalTeachersForecast) {
        this.totalTeachersForecast = totalTeachersForecast;
    }


  /**
   * Sits far from getNbOfStudents, but under JavaBeans naming the two still form the nbOfStudents
   * property, so renaming only one of them splits that property.
   */
  public void setNbOfStudents(Integer nbOfStudents) {
    this.nbOfStudents = nbOfStudents;
  }


    public String getFormAssesmentComment() {
        return formAssesmentComment;
    }


    public void setFormAssesmentComment(String formAssesmentComment) {
        this.formAssesmentComment = formAssesmentComment;
    }
}
