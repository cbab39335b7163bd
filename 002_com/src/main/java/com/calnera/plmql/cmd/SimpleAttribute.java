package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.navigation.QualityFilter;

/**
 * Representation of a non-physical id attribute with a type, a name an optional value, and an
 * optional query interface.
 */
public class SimpleAttribute {

  /** Name of the attribute **/
  private String name;
  /** Type of the attribute **/
  private String typename;
  /** Interface of the attribute **/
  private String extension;
  /**
   * Alias does not take part in equals or hashCode.
   */
  private String alias;

  private String defaultValue;

  private QualityFilter qualityFilter;

  /**
   * Constructor
   * 
   */
  public SimpleAttribute() {}

  /**
   * Constructor
   * 
   * @param name Name of the attribute
   * @param typename Type of the attribute
   */
  public SimpleAttribute(String name, String typename) {
    // No null check is made, but a null name or typename later breaks equals and hashCode.
    this.name = name;
    this.typename = typename;
  }

  /**
   * Constructor
   * 
   * @param name Name of the attribute
   * @param typename Type of the attribute
   * @param extension Interface of the attribute
   */
  public SimpleAttribute(String name, String typename, String extension) {
    this.name = name;
    this.typename = typename;
    this.extension = extension;
  }

  /**
   * Constructor
   * 
   * @param name Name of the attribute
   * @param typename Type of the attribute
   * @param extension Interface of the attribute
   * @param alias
   */
  public SimpleAttribute(String name, String typename, String extension, String alias) {
    this.name = name;
    this.typename = typename;
    this.extension = extension;
    this.alias = alias;
  }

  /**
   * Copies every field except defaultValue, so a clone starts with a null default value.
   */
  public Object clone() {
    SimpleAttribute a = new SimpleAttribute();
    a.name = this.name;
    a.typename = this.typename;
    a.extension = this.extension;
    a.alias = this.alias;
    // The quality filter is shared by reference with the original, not copied.
    a.qualityFilter = this.qualityFilter;
    return a;
  }

  /**
   * Return the name of the attribute
   * 
   * @return
   */
  public String getName() {
    return name;
  }

  /**
   * Change the name of the attribute
   * 
   * @param name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Return the type of the attribute
   * 
   * @return
   */
  public String getTypeName() {
    return typename;
  }

  /**
   * Change the type of the attribute
   * 
   * @param typename
   */
  public void setTypeName(String typename) {
    this.typename = typename;
  }

  /**
   * Return the extension of the attribute
   * 
   * @return
   */
  public String getExtension() {
    return extension;
  }

  /**
   * Change the extension of the attribute
   * 
   * @param extension
   */
  public void setExtension(String extension) {
    this.extension = extension;
  }

  /**
   * Get the attribute alias
   * 
   * @return
   */
  public String getAlias() {
    return alias;
  }

  /**
   * Set the attribute alias
   * 
   * @param alias
   */
  public void setAlias(String alias) {
    this.alias = alias;
  }

  /**
   * @return the defaultValue
   */
  public String getDefaultValue() {
    return defaultValue;
  }

  /**
   * @param defaultValue the defaultValue to set
   */
  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  /**
   * @return the qualityFilter
   */
  public QualityFilter getQualityFilter() {
    return qualityFilter;
  }

  /**
   * @param qualityFilter the qualityFilter to set
   */
  public void setQualityFilter(QualityFilter qualityFilter) {
    this.qualityFilter = qualityFilter;
  }

  /**
   * Return a string representation of the attribute
   * 
   * @return
   */
  public String toString() {
    // Prints name, type, alias and extension only; defaultValue and qualityFilter are left out.
    StringBuffer sb = new StringBuffer();
    sb.append("Atb(");
    sb.append("name:");
    sb.append(name);
    sb.append(",");
    sb.append("type:");
    sb.append(typename);
    sb.append(",");
    sb.append("alias:");
    sb.append(alias);
    sb.append(",");
    sb.append("extension:");
    sb.append(extension);
    sb.append(")");
    return sb.toString();
  }

  /**
   * Return a hashcode for the attribute
   */
  public int hashCode() {
    // Hashes on typename alone, which is consistent with equals since equal attributes share a
    // typename; a null typename makes this throw.
    return typename.hashCode();
  }

  /**
   * test whether this attribute is equal to the given object
   */
  public boolean equals(Object object) {
    // Equality ignores alias, defaultValue and qualityFilter; name and typename must be non-null
    // here, while extension may be null on both sides.
    if (object instanceof SimpleAttribute) {
      SimpleAttribute atb = (SimpleAttribute) object;
      // A null extension equals only another null extension.
      return (name.equals(atb.name) && typename.equals(atb.typename) && (extension == null
          ? atb.extension == null : extension.equals(atb.extension)));
    } else {
      return false;
    }
  }
}
