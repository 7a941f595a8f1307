/*
 * Holds one vehicle row for garage listings and mirrors the fields of Vehicle without Parcelable
 * support. getGarageVehicles fills it column by column. inGarage and deleted carry the literal
 * strings stored in the table, such as "true" or "false".
 */
package app.model;

public class GarageVehicle {

	/**
	 * Fields are public, private or package-private in no set pattern. Code outside the package
	 * should go through the accessors, since regNo and several others are not public.
	 */
	public int id;
	public String ownerName,model,regDate,fuelType,vehicleClass;
	private String regNo;
	public String regAuthority,insuranceUpto,engineNo,chassisNo;
	String fuelNorms, fitnessUpto;
	String vehicleAge;	                                       
	/**
	 * Holds the stored vhgarage text. getGarageVehicles only ever returns rows where it is "true".
	 */
	String inGarage; 
	/**
	 * Holds the stored vhdelete text, which can be "true" here because the garage query does not
	 * filter on it.
	 */
	String deleted;	                                        

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	
	public void setFitnessUpto(String fitnessUpto) {
		this.fitnessUpto = fitnessUpto;
	}
	
	public String getFitnessUpto() {
		return fitnessUpto;
	}

	public void setFuelNorms(String fuelNorms) {
		this.fuelNorms = fuelNorms;
	}
	
	public String getFuelNorms() {
		return fuelNorms;
	}
	
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public String getDeleted() {
		return deleted;
	}

	public void setInGarage(String inGarage) {
		this.inGarage = inGarage;
	}

	public String getInGarage() {
		return inGarage;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setRegAuthority(String regAuthority) {
		this.regAuthority = regAuthority;
	}

	public String getRegAuthority() {
		return regAuthority;
	}

	public void setRegNo(String regNo) {
		this.regNo = regNo;
	}

	public String getRegNo() {
		return regNo;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setVehicleAge(String vehicleAge) {
		this.vehicleAge = vehicleAge;
	}

	public String getVehicleAge() {
		return vehicleAge;
	}

	public void setChassisNo(String chassisNo) {
		this.chassisNo = chassisNo;
	}

	public String getChassisNo() {
		return chassisNo;
	}

	public void setVehicleClass(String vehicleClass) {
		this.vehicleClass = vehicleClass;
	}

	public String getVehicleClass() {
		return vehicleClass;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getModel() {
		return model;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public String getFuelType() {
		return fuelType;
	}

	public void setInsuranceUpto(String insuranceUpto) {
		this.insuranceUpto = insuranceUpto;
	}

	public String getInsuranceUpto() {
		return insuranceUpto;
	}
}
