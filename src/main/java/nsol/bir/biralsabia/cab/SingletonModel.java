/*
 * Keeps one process-wide object of public, mutable strings for a taxi listing: vehicle details,
 * contact details, the "sale…Parent" and "hire…Parent" values, the "…Id" values, an action and
 * free text. Any screen can read or write these through the same instance. Values stay until
 * something overwrites them, because the class has no method that clears them.
 */
package nsol.bir.biralsabia.cab;

public class SingletonModel {

    /**
     * Created on the first call to getSingletonModel and then reused for the life of the process.
     */
    private static SingletonModel instance = null;
    public String taxiMakeS = "";
    public String taxiModelS = "";
    public String registrationS = "";
    public String colorS = "";
    public String milageS = "";
    public String fuelTypeS = "";
    public String egineSizeS = "";
    public String numberOdSeatsS = "";
    public String gearBoxS = "";
    public String taxiIdS = "";
    /**
     * These four contact fields start as null, as do the sale and hire fields below, while the
     * rest start empty, so readers must handle null until something assigns them.
     */
    public String contactPersonS;
    public String contactEmailS;
    public String contactNumberS;
    public String pickUpLocaS;
    public String encodedImageString = "";
    public String carComments = "";
    public String rentPriceS = "";
    public String platenum = "";
    public String listingTile = "";
    public String listingDetail = "";


    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and build
     * separate objects; the first call creates the instance and every later call returns that same
     * one.
     */
    public static synchronized SingletonModel getSingletonModel() {
        if (instance == null) {
            instance = new SingletonModel();
        }
        return instance;
    }

    /**
     * A private constructor leaves getSingletonModel as the only way to get an instance.
     */
    private SingletonModel() {
    }
    public String saleMakeTaxiParent;
    public String saleModelTaxiParent;
    public String saleRegisTaxiParent;
    public String saleColorTaxiParent;
    public String saleGearBoxParent;
    public String saleSeatsParent;
    public String saleEngineSizeParent;
    public String saleFuelTypeParent;
    public String saleMilageParent;
    public String hireMakeTaxiParent;
    public String hireModelTaxiParent;
    public String hireRegisTaxiParent;
    public String hireColorTaxiParent;
    public String hireGearBoxParent;
    public String hireSeatsParent;
    public String hireEngineSizeParent;
    public String hireFuelTypeParent;
    public String hireMilageParent;
    public String taxiMakeId = "";
    public String taxiModelId = "";
    public String registrationId = "";
    public String colorId = "";
    public String milageId = "";
    public String fuelTypeId = "";
    public String engineSizeId = "";
    public String seatsId = "";
    public String gearBoxId = "";
    public String action = "";

    public String textData1 = "";

    public String ownedBy = "";
    public String textData2 ="";

}
