/*
 * Serializable holder for six text values with plain getters and setters. No serialVersionUID is
 * declared, so the JVM derives one from the class shape, and adding or removing fields stops
 * earlier serialized copies from being read.
 */
package app.model;

import java.io.Serializable;

public class Details implements Serializable {

	private String title;
	private String code;
	private String description;
	private String type;
	private String reference;
	private String source;
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
}
