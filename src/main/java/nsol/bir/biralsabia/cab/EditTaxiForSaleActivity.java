package nsol.bir.biralsabia.cab;

/**
 * The listing pages in edit mode for a taxi for sale: the pages read the
 * taxi's "permaLink" extra and send an update instead of a new listing.
 */
public class EditTaxiForSaleActivity extends Create_Taxi_For_Hire_Fragment_Activity {
}
