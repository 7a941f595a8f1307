/*
 * Carries one vehicle record between the database and the screens. It implements Parcelable, so
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order.
 * toString builds a multi-line label from the descriptive fields and leaves out id, inGarage and
 * deleted.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Vehicle implements Parcelable{

	public int id;
	/**
	 * These fields are public and also have accessors, so both routes read the same values.
	 */
	public String ownerName,model,regDate,fuelType,vehicleClass,regAuthority,insuranceUpto,engineNo,chassisNo;
	String fuelNorms, fitnessUpto;
	
	
	
	/**
	 * regNo is private, so it can only be reached through getRegNo and setRegNo.
	 */
	private String regNo;
	String vehicleAge;	                                   
	String inGarage; 
	String deleted;	                                        
	                                         
	public String getFitnessUpto() {
		return fitnessUpto;
	}
	
	public void setFitnessUpto(String fitnessUpto) {
		this.fitnessUpto = fitnessUpto;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public String getFuelNorms() {
		return fuelNorms;
	}

	public void setFuelNorms(String fuelNorms) {
		this.fuelNorms = fuelNorms;
	}

	public int getId() {
		return id;
	}

	public void setInsuranceUpto(String insuranceUpto) {
		this.insuranceUpto = insuranceUpto;
	}

	public String getInsuranceUpto() {
		return insuranceUpto;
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
	
	public Vehicle()
	{
		
	}
	
	/**
	 * regNo is the fourth argument here. vehicleAge, inGarage and deleted stay null, so a vehicle
	 * built this way and passed to insertVehicle stores NULL for vhdelete, which getActiveVehicles
	 * never returns.
	 */
	public Vehicle(String ownerName, String model, String regDate,
			String regNo, String fuelType, String vehicleClass,
			String regAuthority, String engineNo,
			String chassisNo, String insuranceUpto, String fitnessUpto, String fuelNorms)
	{
		this.ownerName = ownerName;
		this.model = model;
		this.regDate = regDate;
		this.regNo = regNo;
		this.fuelType = fuelType;
		this.vehicleClass = vehicleClass;
		this.regAuthority = regAuthority;
		this.engineNo = engineNo;
		this.chassisNo = chassisNo;
		this.insuranceUpto = insuranceUpto;
		this.fitnessUpto = fitnessUpto;
		this.fuelNorms = fuelNorms;
		

	}
	
	/**
	 * Argument order differs from the twelve-argument constructor: regNo comes first and regDate
	 * comes before model. Swapping string arguments compiles without error.
	 */
	public Vehicle(String regNo, String ownerName, String regDate,
			String model, String fuelType, String vehicleClass,
			String regAuthority, String vehicleAge, String engineNo,
			String chassisNo, String insuranceUpto, String fitnessUpto, String fuelNorms , String inGarage, String deleted)
	{
		this.regNo = regNo;
		this.ownerName = ownerName;
		this.regDate = regDate;
		this.model = model;
		this.fuelType = fuelType;
		this.vehicleClass = vehicleClass;
		this.regAuthority = regAuthority;
		this.vehicleAge = vehicleAge;
		this.engineNo = engineNo;
		this.chassisNo = chassisNo;
		this.insuranceUpto = insuranceUpto;
		this.fitnessUpto = fitnessUpto;
		this.fuelNorms = fuelNorms;
		this.inGarage = inGarage;
		this.deleted = deleted;
	}
	
	@Override
	public String toString()
	{
		// Fields that are null print as the text "null".
		return "Owner Name: "+ownerName
				+"\n\nMaker Model: "+model
				+"\n\nRegistration Date: "+regDate+
				"\n\nRegistration Number: "+regNo+
				"\n\nFuel Type: "+fuelType+
				"\n\nVehicle Class: "+vehicleClass+
				"\n\nRegistering Authority: "+regAuthority+
				"\n\nVehicle Age: "+vehicleAge+
				"\n\nEngine Number: "+engineNo+
				"\n\nChasis Number: "+chassisNo+
				"\n\nInsurance Upto: "+insuranceUpto+
				"\n\nFitness Upto: "+fitnessUpto+
				"\n\nFuel Norms: "+fuelNorms;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Written order: id, regNo, ownerName, model, regDate, fuelType, vehicleClass,
		// regAuthority, insuranceUpto, engineNo, chassisNo, fuelNorms, fitnessUpto, vehicleAge,
		// inGarage, deleted. Apart from id, every value is a string, so a mismatch with the reader
		// shifts values without any error.
		out.writeInt(id);
		out.writeString(regNo);
		out.writeString(ownerName);		
		out.writeString(model);
		out.writeString(regDate);
		out.writeString(fuelType);
		out.writeString(vehicleClass);
		out.writeString(regAuthority);
		out.writeString(insuranceUpto);
		out.writeString(engineNo);
		out.writeString(chassisNo);
		out.writeString(fuelNorms);
		out.writeString(fitnessUpto);
		out.writeString(vehicleAge);
		out.writeString(inGarage);
		out.writeString(deleted);
		
	}
	
	/**
	 * Reads fields in the same order writeToParcel wrote them. It is reached through CREATOR.
	 */
	protected Vehicle(Parcel in)
	{
		id = in.readInt();
		regNo = in.readString();
		ownerName = in.readString();
		model = in.readString();
		regDate = in.readString();
		fuelType = in.readString();
		vehicleClass = in.readString();
		regAuthority = in.readString();
		insuranceUpto = in.readString();
		engineNo = in.readString();
		chassisNo = in.readString();
		fuelNorms = in.readString();
		fitnessUpto = in.readString();
		vehicleAge = in.readString();
		inGarage = in.readString();
		deleted = in.readString();
	}
	
	/**
	 * Android looks this field up by the name CREATOR when rebuilding a Vehicle from a Parcel, so
	 * it must stay public, static and named this way.
	 */
	public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>()
	{
		@Override
		public Vehicle createFromParcel(Parcel source) 
		{
			return new Vehicle(source);
		}

		@Override
		public Vehicle[] newArray(int size) {
			// The returned array has every slot null. The framework fills it.
			return new Vehicle[size];
		}
	};
}
