/*
 * Reads a saved suggestion list from a serialized file on a background thread and installs it in
 * the shared DataStore. When the file cannot supply one, it installs a built-in list of item names
 * instead. run holds the store's suggestion_lock for the whole load, so installing the data and
 * notifying the load listeners form one step for any other code that synchronizes on that lock.
 * Each path through run that completes normally notifies the listeners exactly once. fillDefaults
 * is public and static, so it can also be called directly; it neither takes the lock nor notifies
 * anyone itself.
 */
package app.suggest;

import app.suggest.store.DataStore;
import com.drabevik.kaiju.data.Suggestion;
import com.drabevik.kaiju.data.SuggestionData;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Runs the load on its own thread, so call start() rather than run() to keep the file read off the
 * caller's thread. Dismiss listeners are notified from this thread, not the caller's.
 */
public class SuggestionLoader extends Thread {

    /**
     * run reads this public field when the thread executes, not when the object is built, so the
     * path checked is whatever the field holds at that moment. It must be non-null: run calls
     * exists() on it without a check, and a null value throws NullPointerException. That exception
     * leaves the synchronized block, which releases the lock, and the thread ends without
     * installing data or notifying listeners.
     */
    public File file;

    /**
     * The constructor only stores the reference and does no I/O or validation. A path that does
     * not exist is acceptable here, because run sends that case to the defaults. Construction is
     * therefore cheap, and every failure surfaces later, on the loader thread.
     */
    public SuggestionLoader(File file) {
        // Nothing is opened or checked yet. The file is touched only when run executes after
        // start(), so constructing a loader with a path that will be created later still works, as
        // long as the file exists by the time run checks it.
        this.file = file;
    }

    // Loads the saved suggestions; falls back to the built-in list when the file is missing or unreadable.
    @Override
    public void run() {
        // Reading, installing and notifying all happen while this thread owns the store's
        // suggestion_lock. Any other thread that synchronizes on the same lock waits until the
        // listeners have returned, so the time spent in listener code adds to that wait. The lock
        // is released on every exit from the block: the early return after a successful load, the
        // normal end, and any uncaught exception.
        synchronized (DataStore.getInstance().suggestion_lock) {
            // exists() is also true for a directory. Opening a directory with FileInputStream
            // throws an IOException, which the catch below takes, so a directory at this path ends
            // up with the defaults just like a missing file does.
            if (file.exists()) {
                // The stream is declared outside the try and starts as null, so the finally block
                // can tell how far setup got. It stays null when opening the file or reading the
                // stream header fails.
                ObjectInputStream objectInputStream = null;
                // This also starts as null. If it is still null in finally, the file was never
                // opened and there is nothing to close. If it is set but the object stream is not,
                // the header read failed and this stream alone must be closed.
                FileInputStream fileInputStream = null;
                try {
                    // This can throw FileNotFoundException, a subclass of IOException, when the
                    // file has disappeared since the exists() check or cannot be opened for
                    // reading. Neither stream is assigned in that case, the catch prints the
                    // error, and the method goes on to the defaults.
                    fileInputStream = new FileInputStream(file);
                    // The ObjectInputStream constructor reads the serialization header at once.
                    // Example: for a zero-length file, fileInputStream opens, this constructor
                    // throws EOFException, objectInputStream stays null, and finally closes
                    // fileInputStream. fillDefaults then installs the built-in list and listeners
                    // are notified once. A non-serialized text file fails here in a similar way,
                    // with an IOException.
                    objectInputStream = new ObjectInputStream(fileInputStream);
                    // Only the first object in the stream is read, and any bytes after it are
                    // ignored. readObject throws ClassNotFoundException when the stream names a
                    // class that cannot be found at runtime, and an IOException for corrupt or
                    // truncated data. Both go to the catches and then to the defaults.
                    Object obj = objectInputStream.readObject();
                    // instanceof is false for null and for any other type. A file holding a
                    // serialized null, or an unrelated object such as a String, skips this branch
                    // and leaves the try without an exception. After finally closes the streams,
                    // control falls through to fillDefaults and the shared notification.
                    if (obj instanceof SuggestionData) {
                        // The store's current data is replaced with the deserialized object as it
                        // is; nothing is merged or checked. Because the lock is held, other code
                        // synchronizing on suggestion_lock cannot run between this replacement and
                        // the notification that follows.
                        DataStore.getInstance().setSuggestionData((SuggestionData) obj);
                        // Listeners run here, on the loader thread, while the lock is still held
                        // and right after the new data is set. Any listener reading the store from
                        // this call sees the loaded list, not the previous one.
                        DataStore.getInstance().notifySuggestionsLoadListeners();
                        // Returning here skips fillDefaults and the notification after the
                        // if/else, so this path notifies exactly once. The finally block still
                        // runs before the method leaves, closing the object stream and with it the
                        // file. The lock is released only after that.
                        return;
                    }

                } catch (IOException e) {
                    // I/O failures, including an unopenable file, a bad header and corrupt or
                    // truncated data, are only printed. Control continues through finally to
                    // fillDefaults. Unchecked exceptions are not caught here, so they skip both
                    // the defaults and the notification.
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    // A class named in the stream but unavailable at runtime is handled the same
                    // way as an I/O failure: the stack trace is printed, the streams are closed in
                    // finally, and the built-in list is installed.
                    e.printStackTrace();
                } finally {
                    // Closing the object stream also closes the underlying FileInputStream; if
                    // building the object stream failed, the file stream is closed by itself.
                    Closeable stream = null != objectInputStream ? objectInputStream : fileInputStream;
                    // stream is null only when the FileInputStream constructor itself threw. Then
                    // no file handle was ever opened and there is nothing to close.
                    if (null != stream) {
                        try {
                            // Closing runs on every way out of the try, including the early return
                            // after a successful load. The file handle is therefore released
                            // before the loaded data's listeners have finished, and before
                            // fillDefaults runs on the failure paths.
                            stream.close();
                        } catch (IOException e) {
                            // A failing close is printed and otherwise ignored. It cannot change
                            // which data ends up installed: by this point either the loaded data
                            // is already set, or the method is about to install the defaults.
                            e.printStackTrace();
                        }
                    }
                }

                // Reached only when the file existed but yielded no SuggestionData: an I/O error,
                // a missing class, or a null or other-typed object. The successful path never gets
                // here because of its return, so loaded data is never overwritten by the defaults
                // within one run.
                fillDefaults();
            } else fillDefaults();
            // Both the missing-file branch and the failed-read branch reach this line after
            // fillDefaults has installed the built-in list. Listeners are therefore told exactly
            // once about the defaults, still on the loader thread and still inside the lock.
            DataStore.getInstance().notifySuggestionsLoadListeners();
        }
    }

    // Built-in default suggestions.
    public static void fillDefaults() {
        // Names are added in exactly the order written here. The code does no sorting, trimming or
        // de-duplication, so a repeated string becomes a separate suggestion with its own id. This
        // method takes no lock and notifies no one: when run calls it, run already holds
        // suggestion_lock and notifies afterwards, and a direct caller gets neither.
        String[] strings = {
                "9V batteries", "AA batteries", "AAA batteries", "AAAA batteries", "Abrasive Cleaner", "Accumulator", "Ackee", "Acne Medicine", "Adhesive Bandages", "Adult Cold Medicine",
                "Adult Diapers", "Aerosol Deodorant", "After Shave", "After Shave Lotion", "Air Deodorizer", "Air Freshener", "Alarm Clock", "Alcohol", "Algae", "Alka Seltzer",
                "Alkaline Cell", "All Purpose Cleaner", "All Purpose Seasoning", "Allergy Medicine", "Allspice", "Almonds", "Alphabets (Pasta)", "Alpinia galanga", "Aluminium Pan", "American Cheese",
                "Ammonia", "Analgesic", "Anchovies", "Anchovy Paste", "Anise Seed", "Answering machine", "Anti Gas Medicine", "Anti Sleep Medicine", "Anti Smoking Product", "Antiseptic",
                "Apple Cider Vinegar", "Apple Jacks", "Apple Juice (frozen)", "Apple Sauce", "Apples", "Apples (canned)", "Apricots", "Apricots (canned)", "Arrack", "Arrowroot Powder",
                "Arthritis Medicine", "Artichoke Hearts (frozen)", "Artichokes (canned)", "Artificial Nails", "Arugula", "Ashtray", "Asian Sesame Dressing", "Asparagus (canned)", "Asparagus (frozen)", "Astringent",
                "Athlete's Foot Medicine", "Athletic Supporter", "Auto Cleaner", "Avocados", "Baby Accessories", "Baby Back Ribs", "Baby Bib", "Baby Blankets", "Baby Bottle", "Baby Bottle Brush",
                "Baby Bottle Liners", "Baby Carrots", "Baby Cereal", "Baby Corn (canned)", "Baby Cream", "Baby Food", "Baby Formula", "Baby Hair Care", "Baby Juice", "Baby Lotion",
                "Baby Milk", "Baby Oil", "Baby Ointment", "Baby Pacifiers", "Baby Powder", "Baby Shampoo", "Baby Snacks", "Baby Soap", "Baby Sun block", "Baby Travel Wipes",
                "Baby Wipes", "Baby Wipes Refills", "Baby Wipes Tubs", "Babywear", "Bacon", "Bag Clips", "Bagels", "Bagels (frozen)", "Bait (frozen)", "Baked Beans",
                "Bakery (frozen)", "Bakery Snacks", "Bakeware", "Baking Aids", "Baking Chips", "Baking Cocoa", "Baking Cups", "Baking Dishes", "Baking Flour", "Baking Ingredients",
                "Baking Mixes", "Baking Pans", "Baking Paper", "Baking Powder", "Baking Soda", "Baking Supplies", "Bakmi", "Ball Point Pens", "Balloons", "Balsamic Salad Dressing",
                "Balsamic Vinegar", "Bamboo Shoots (canned)", "Banana Peppers", "Bananas", "Band Aids", "Bandages", "Bar Soap", "Barbecue Sauce", "Barbecued Beef (canned)", "Barrettes",
                "Bars", "Baseball Cards", "Basil", "Basil Leaf", "Baster", "Basting Spoon", "Bath Oil", "Bath Products", "Bath Soap", "Bath Towel",
                "Bathroom Cleaner", "Bathroom Scale", "Bathroom Tissue", "Bathtub Shower Cleaner", "Batteries", "Batteries (rechargeable)", "Battery Charger", "Bay Leaves", "Beach Ball", "Beach Towel",
                "Bean Burgers (frozen)", "Bean Soup", "Bean Sprouts (canned)", "Beans", "Beans (frozen)", "Beef", "Beef Brisket", "Beef Chuck", "Beef Jerky", "Beef Liver",
                "Beef Patties (frozen)", "Beef Ribs", "Beef Roast", "Beef Short Ribs", "Beef Steaks", "Beef Stew", "Beef Stew (canned)", "Beef Tamales (canned)", "Beef Tenderloin", "Beer",
                "Beetroot", "Beetroot (canned)", "Beets (canned)", "Bell Peppers", "Bernaise Sauce", "Berries", "Berries (canned)", "Berries (frozen)", "Beverages", "Binders",
                "Bird Seed", "Birthday Candles", "Birthday Card", "Biscuit Dough", "Biscuit Mix", "Biscuits (frozen)", "Black Beans (canned)", "Black Eye Peas (canned)", "Black Eye Peas (frozen)", "Black Olives",
                "Black Pepper", "Black Peppercorn", "Black Sea Salt", "Blackberries (frozen)", "Blackboard", "Blackcurrants", "Blades", "Bleach", "Blender", "Blocks",
                "Bloody Mary Mix", "Blu-ray Disc", "Blue Cheese", "Blue Cheese Dressing", "Blue Grenadier", "Blueberries", "Blueberries (frozen)", "Bluing", "Blush", "Bobby Pins",
                "Body Lotion", "Body Wash", "Boneless Tenders", "Borscht", "Bottle Opener", "Bottled Water", "Bounce Dryer Sheets", "Bourbon", "Box Cutter", "Brace",
                "Bran", "Brandy", "Brass Polish", "Bread", "Bread (frozen)", "Bread Crumbs", "Bread Dough", "Bread Dough (frozen)", "Bread Mix", "Breaded Chicken (frozen)",
                "Breakfast (frozen)", "Breakfast Bars", "Breakfast Cookies", "Breakfast Foods", "Breakfast Sandwiches (frozen)", "Breath Fresheners", "Breath Mints", "Brick Cheese", "Broccoli (frozen)", "Broom",
                "Broth (canned)", "Brown Mustard", "Brown Rice", "Brown Sugar", "Brownie Dough", "Brownie Mix", "Brownies", "Brush", "Brushware", "Brussel Sprouts",
                "Brussel Sprouts (frozen)", "Bubble Gum", "Bucatini", "Bucket", "Buckling", "Buffalo Wing Sauce", "Buffalo Wings (frozen)", "Bulgur", "Burp Cloth", "Burritos",
                "Burritos (frozen)", "Butter", "Butter Beans (frozen)", "Butter Buds", "Butter Substitute", "Buttermilk", "C Batteries", "CD", "Cabbage", "Cabbage (canned)",
                "Cable Cord", "Cactus Pear", "Caesar Dressing", "Cajun Seasoning", "Cake (frozen)", "Cake Cones", "Cake Decorations", "Cake Icing", "Cake Mix", "Cake Pan",
                "Cakes", "Calamari", "Calamari (frozen)", "Calamine Lotion", "Calculator", "Calling Card", "Callus Cushions", "Camera", "Camera Batteries", "Campanelle",
                "Can Opener", "Canadian Whiskey", "Candle Holder", "Candles", "Candy", "Canned Beans", "Canned Dips", "Canned Fruit", "Canned Goods", "Canned Milk",
                "Canned Soup", "Canned Vegetables", "Cannelloni", "Canning Supplies", "Canola Oil", "Cantaloupe", "Capellini", "Car Wash Soap", "Car Wax", "Caramel Corn",
                "Caraway Seeds", "Carbonated Water", "Carpet Cleaner", "Carpet Deodorizer", "Carpet Freshener", "Carrots", "Carrots (canned)", "Carrots (frozen)", "Cashews", "Cassette Tapes",
                "Cat Accessories", "Cat Bowls", "Cat Brush", "Cat Collar", "Cat Food", "Cat Litter", "Cat Pan Liners", "Cat Shampoo", "Cat Treats", "Catalina Salad Dressing",
                "Catfish", "Cauliflower (frozen)", "Cavatelli", "Cavatelli (frozen)", "Caviar", "Cayenne Pepper", "Cedar Bedding", "Celery", "Celery Seeds", "Cencioni",
                "Cereal Packs", "Cereal Toppings", "Cereal Variety Packs", "Cereals", "Champagne", "Changing Pads", "Chapati", "Cheddar Cheese", "Cheerios", "Cheese",
                "Cheese Cloth", "Cheese Con Queso", "Cheese Crackers", "Cheese Cubes", "Cheese Curls", "Cheese Dip", "Cheese Grater", "Cheese Its", "Cheese Sauce", "Cheese Spreads",
                "Cheese Sticks", "Cheese Sticks (frozen)", "Cheeseburger", "Cheeseburger (frozen)", "Cheesy Snacks", "Cherimoya", "Cherries", "Cherries (canned)", "Cherry Peppers", "Chervil Leaf",
                "Chest Rub", "Chewing Gum", "Chewing Tobacco", "Chick Peas (canned)", "Chicken", "Chicken (canned)", "Chicken (frozen)", "Chicken Breasts", "Chicken Cutlets", "Chicken Legs",
                "Chicken Livers", "Chicken Patties (frozen)", "Chicken Thighs", "Chicken Wings", "Chicken Wings (frozen)", "Children's Medicine", "Children's Toy", "Chile Pepper", "Chili (canned)", "Chili Peppers",
                "Chili Powder", "Chili Sauce", "Chilies", "Chilled Drinks", "Chinese Plum Sauce", "Chip Clips", "Chipotle Pepper", "Chipotle Sauce", "Chips", "Chocolate",
                "Chocolate Bars", "Chocolate Candy", "Chocolate Chip Cookies", "Chocolate Chips", "Chocolate Ice Cream", "Chocolate Milk", "Chocolate Morsels", "Chocolate Spread", "Chocolate Whipped Cream", "Chopped Chives",
                "Chopped Nuts", "Chopped Onion", "Chopped Pecans", "Chopped Suey", "Chopped Walnuts", "Christmas Bread", "Chuck Roast", "Chutney", "Cichlid", "Cigarette Lighter",
                "Cigarettes", "Cigars", "Cilantro", "Cilantro Leaf", "Cinnamon", "Cinnamon Rolls (frozen)", "Cinnamon Sticks", "Citric Acid", "Clam Chowder", "Clams",
                "Clams (canned)", "Clams (frozen)", "Cleaning Alcohol", "Cleaning Brush", "Cleanser", "Cling Wrap & Foil", "Clock", "Clock Radio", "Clothes Bag", "Clothes Basket",
                "Clothes Dye", "Clothes Hangers", "Clothes Pins", "Clothesline", "Clothing Iron", "Club Soda", "Coat Hangers", "Cobbler (frozen)", "Cocktail Mix", "Cocktail Sauce",
                "Cocktails", "Cocoa", "Cocoa Puffs", "Coconut", "Coconut Cream (canned)", "Coconut Milk", "Cod Fish", "Coffee", "Coffee Creamer", "Coffee Maker",
                "Cognac", "Cola", "Colander", "Colby Cheese", "Cold Cereal", "Cold Medicine", "Cold Sore Medicine", "Collard Greens (canned)", "Collard Greens (frozen)", "Cologne",
                "Coloring Book", "Combination Lock", "Computer Cable", "Computer Game", "Computer Paper", "Con Queso", "Conch", "Condensed Milk", "Condiments", "Conditioner",
                "Condoms", "Construction Paper", "Contact Case", "Contact Lens Cleaner", "Contact Lens Solution", "Cook Pans", "Cook Pot", "Cookie Dough", "Cookie Dough (frozen)", "Cookie Mix",
                "Cookies", "Cookies (frozen)", "Cooking Bags", "Cooking Chocolate", "Cooking Fork", "Cooking Oil", "Cooking Pan", "Cooking Sauce", "Cooking Spray", "Cooking Wine",
                "Cookware", "Cool Whip", "Copper Cleaner", "Copy Paper", "Cordial", "Coriander", "Cork board", "Corkscrew", "Corn", "Corn (canned)",
                "Corn (frozen)", "Corn Bread Mix", "Corn Chex", "Corn Chips", "Corn Flakes", "Corn Meal", "Corn Muffin Mix", "Corn Oil", "Corn Starch", "Corn Syrup",
                "Corned Beef (canned)", "Cortisone", "Cosmetic Puffs", "Cosmetic Rounds", "Cosmetics", "Cottage Cheese", "Cotton", "Cotton Balls", "Cotton Swabs", "Cough Drops",
                "Cough Syrup", "Cous Cous", "Crab", "Crab (canned)", "Crab (frozen)", "Crab Cakes (frozen)", "Crab Legs", "Crab Meat", "Crab Salad", "Crab Seafood",
                "Cracked Wheat", "Crackers", "Cranberries", "Cranberries (canned)", "Cranberries (frozen)", "Crawfish", "Crayfishes", "Crayons", "Cream Cheese", "Cream Rinse",
                "Cream Sicles", "Cream Soda", "Cream Substitute (frozen)", "Cream of Tarter", "Cream of Wheat", "Creamed Corn", "Creamed Rice", "Creamy Salad Dressing", "Crisp bread", "Croissants (frozen)",
                "Croutons", "Crushed Tomatoes", "Crystalized Ginger", "Cucumbers", "Cumin", "Cupcake Cups", "Cupcake Pan", "Curling Iron", "Currants", "Curry Mix",
                "Curry Powder", "Custard", "Cutlery", "Cutting Board", "D Batteries", "DVD", "Dairy Spread", "Dandruff Shampoo", "De Arbol Powder", "Deli Food",
                "Dental Floss", "Denture Cream", "Denture Products", "Deodorant", "Depends", "Dessert (frozen)", "Dessert Mix", "Dessert Wine", "Desserts", "Detergents",
                "Diaper Rash Cream", "Diapers", "Diarrhea Medicine", "Dice", "Diced Tomatoes", "Diet Bars", "Diet Candy", "Diet Cola", "Diet Drinks", "Diet Pills",
                "Diet Pop", "Diet Rite", "Diet Soft Drinks", "Dietetic Candy", "Dill Pickles", "Dill Seed", "Dill Weed", "Dinner Roll Dough", "Dinner Rolls (frozen)", "Dip",
                "Dip Mix", "Dish Cloths", "Dish Soap", "Dishes", "Dishwasher Rinse", "Dishwashing Liquid", "Dishwashing Powder", "Disinfectant", "Disinfectant Wipes", "Disposable Camera",
                "Distilled Water", "Diuretic Medicine", "Dividers", "Dog Accessories", "Dog Biscuits", "Dog Bones", "Dog Bowls", "Dog Brush", "Dog Collar", "Dog Food",
                "Dog Nail Clippers", "Dog Shampoo", "Dog Treats", "Donuts (frozen)", "Double A Batteries", "Double Face Tape", "Douche", "Dough", "Drain Opener", "Dried Coconut",
                "Dried Fruits", "Dried Herbs", "Drink Mixers", "Drumsticks", "Dry Erase Board", "Dry Erase Markers", "Dry Milk", "Dry Salad Dressing", "Dry Yeast", "Dryer Sheets",
                "Duck Meat", "Duck Sauce", "Duct Tape", "Dumpling Mix", "Dumplings (canned)", "Dust Cloth", "Dust Mop", "Dust Pan", "Duster", "Dye Remover",
                "Ear Drops", "Easter Buns", "Eczema Medicine", "Edam Cheese", "Eel", "Egg Coloring", "Egg Dye", "Egg Salad", "Egg Whites", "Eggnog",
                "Eggplant", "Eggs", "Electric Can Opener", "Electric Knife", "Electric Socket", "Electrical Tape", "Emery Boards", "Empanadas", "Enemas", "Entrees (frozen)",
                "Envelopes", "Epsom Salt", "Equal", "Escargot", "Extension Cord", "Eye Drops", "Eye Liner", "Eye Make Up", "Eye Make Up Remover", "Eye Shadow",
                "Eyebrow Pencil", "Fabric Cleaner", "Fabric Freshener", "Fabric Protector", "Fabric Softener", "Fabric Treatment", "Face Cream", "Face Powder", "Face Soap", "Face Wash",
                "Fajita", "Falafel", "False Eyelashes", "False Nails", "Family Pack Chips", "Farfalle", "Farmer's Cheese", "Fat Free Cheese", "Fat Free Cool Whip", "Fat Free Cottage Cheese",
                "Fat Free Cream Cheese", "Fat Free Dip", "Fat Free Mayonnaise", "Fat Free Popcorn", "Fat Free Salad Dressing", "Fat Free Whipped Cream", "Fat Free Yogurt", "Feather Duster", "Felt Tip Pens", "Female Contraceptive",
                "Feminine Deodorant", "Feminine Douche", "Feminine Hygiene", "Feminine Napkins", "Feminine Pads", "Feminine Wipes", "Fennel Seed", "Feta Cheese", "Fettuccine", "Fever Blister Medicine",
                "Fiberglas Cleaner", "Fig Bars", "Figs", "File Boxes", "File Folders", "Filet Mignon", "Film", "Fingernail Clipper", "Fiori", "Firewire Cable",
                "First Aid Cream", "First Aid Tape", "Fish", "Fish (canned)", "Fish (frozen)", "Fish Bait (frozen)", "Fish Filets (frozen)", "Fish Food", "Fish Roe", "Fish Sticks (frozen)",
                "Fishing Line", "Flags", "Flank Steak", "Flashlight", "Flat Bread", "Flat Head Screwdriver", "Flatbread", "Flatware", "Flavored Cigars", "Flavored Milk",
                "Flavored Water", "Flea Collar", "Flea Powder", "Fleur De Sel Salt", "Floor Broom", "Floor Cleaner", "Floor Mop", "Floor Wax", "Flounder", "Flour",
                "Folders", "Fondue Sauce", "Food Coloring", "Food Processor", "Food Scale", "Food Storage Containers", "Foot Cream", "Forks", "Foundation", "Foundation Cream",
                "Foundation Powder", "Freezer Bags", "Freezing Supplies", "French Dressing", "French Fries (frozen)", "French Onion Dip", "French Toast (frozen)", "French Vinaigrette", "Fresh Bread", "Fresh Juices",
                "Fresh Pasta", "Frog legs", "Frosted Flakes", "Frosting", "Frozen Dinners", "Frozen Dip", "Frozen Foods", "Fruit Bars", "Fruit Cocktail (canned)", "Fruit Drink",
                "Fruit Loaf", "Fruit Loops", "Fruit Pectin", "Fruit Protectors", "Fruit Roll Ups", "Fruit Salad (canned)", "Fruit Snacks", "Fruits (frozen)", "Frying Pan", "Fudge Bars",
                "Fudgesicles", "Funnels", "Furnace Filter", "Furniture Polish", "Fusilli", "Garbage Bags", "Garbage Can", "Garbanzo Beans (canned)", "Garlic", "Garlic Bread (frozen)",
                "Garlic Cloves", "Garlic Powder", "Garlic Salt", "Garlic and Herb Seasoning", "Gas Medicine", "Gauze Pads", "Gauze Roll", "Gazpacho Soup (canned)", "Gift Bags", "Gift Certificate",
                "Gilt-Head Bream", "Gin", "Ginger", "Ginger Ale", "Glass Cleaner", "Glass Wipes", "Glassware", "Gloves", "Glue", "Glue Sticks",
                "Gnocchi", "Goat Cheese", "Golden Pineapples", "Goldfish", "Golf Balls", "Golf Tees", "Gorgonzola Cheese", "Gouda Cheese", "Gourmet Bread", "Gourmet Cheese",
                "Gourmet Mustard", "Granulated Garlic", "Granulated Lemon Peel", "Granulated Onion", "Granulated Orange Peel", "Granulated Sea Salt", "Granulated Sugar", "Grape Seed Oil", "Grape Soda", "Grapefruit",
                "Grapefruit (canned)", "Grapefruit Juice (frozen)", "Grapes", "Grapes (canned)", "Gravy", "Gravy (canned)", "Gravy Mix", "Greek Seasoning", "Green Beans", "Green Beans (canned)",
                "Green Beans (frozen)", "Green Cabbage", "Green Olives", "Green Onion", "Green Taco Sauce", "Greeting Card", "Grenadine", "Grey Poupon", "Grits", "Ground Allspice",
                "Ground Bay Leaves", "Ground Beef", "Ground Cardamom", "Ground Celery Seed", "Ground Chicken", "Ground Chipotle Chile", "Ground Chuck", "Ground Cloves", "Ground Coriander Seed", "Ground Cumin Seed",
                "Ground Epazote Herb", "Ground Fennel Seed", "Ground Flaxseed", "Ground Ginger", "Ground Jalapeno Pepper", "Ground Meat", "Ground Mustard", "Ground Nutmeg", "Ground Pork", "Ground Rosemary Leaf",
                "Ground Sirloin", "Ground Thyme Leaf", "Ground Turkey", "Ground Turmeric", "Grouper", "Guacamole", "Guava", "Gum", "Gumbo File", "Habanero Powder",
                "Haddock", "Hair Brush", "Hair Care", "Hair Clips", "Hair Color", "Hair Comb", "Hair Dryer", "Hair Dye", "Hair Growth", "Hair Jelly",
                "Hair Oil", "Hair Relaxer", "Hair Remover", "Hair Spray", "Hair Ties", "Hair Trimmer", "Halibut", "Halva", "Ham (canned)", "Ham Salad",
                "Ham Spread (canned)", "Hamburger", "Hamburgers (frozen)", "Hammer", "Hand Cleaner", "Hand Cream", "Hand Lotion", "Hand Mixer", "Hand Sanitizer", "Hand Soap",
                "Handkerchiefs", "Hangers", "Hanging Folders", "Hard Candy", "Hardware", "Hash Browns (frozen)", "Hazelnuts", "Headache Medicine", "Headphones", "Health Bars",
                "Health Food", "Healthy Choice (frozen)", "Healthy Snacks", "Heat & Eat", "Heating Pad", "Heavy Cream", "Hemorrhoid Cream", "Hemp Flour", "Hemp Muesli", "Hemp Noodles",
                "Hemp Oil", "Hemp Tea", "Herring", "Hi-fi System", "Hickory", "Hoisin Sauce", "Hole Punch", "Holiday Candy", "Holiday Decorations", "Hollandaise Sauce",
                "Home Permanent", "Hominy (canned)", "Hominy Grits", "Honey", "Honey Baked Ham", "Honey Bunches of Oats", "Honey Mustard", "Honey Mustard Dressing", "Honey Nut Cheerios", "Horseradish",
                "Horseradish Sauce", "Hosiery", "Hot Cereal", "Hot Drinks", "Hot Italian Sausage", "Hot Mustard", "Hot Pads", "Hot Pockets", "Hot Pockets (frozen)", "Hot Sauce",
                "Hot Water Bottle", "Household Cleaners", "Hummus", "Hushpuppy Mix", "Hydrocortisone", "Hydrogen Peroxide", "Ice", "Ice Blocks", "Ice Bucket", "Ice Cream",
                "Ice Cream Bars", "Ice Cream Cake", "Ice Cream Cones", "Ice Cream Cups", "Ice Cream Sandwiches", "Ice Cream Scoop", "Ice Cube Trays", "Ice Cubes", "Ice Milk", "Ice Pack",
                "Iced Tea", "Icing", "Imported Cheese", "Incense", "Index Cards", "Ink Pens", "Insecticide", "Insoles", "Instant Baby Food", "Instant Breakfast",
                "Instant Grits", "Instant Meals", "Instant Noodles", "Instant Oatmeal", "Instant Orange Juice", "Instant Soup", "Insulin Syringes", "Inwash Additives", "Iridescent Shark", "Irish Whiskey",
                "Ironing Aids", "Ironing Board", "Ironing Board Cover", "Italian Dinners (frozen)", "Italian Dressing", "Italian Ice", "Italian Sausage", "Italian Sausage (frozen)", "Italian Seasoning", "Jam",
                "Jelly", "Jelly Beans", "Jelly Crystals", "Jewellery Cleaner", "Jock Itch Medicine", "Jock Strap", "Juice", "Juice (frozen)", "Juice Bars", "Juice Pops",
                "Juicer", "Juniper Berries", "Kalamata Olives", "Kaya", "Kerosene", "Ketchup", "Key Lime Juice", "Keys", "Kidney Beans (canned)", "Kids Snack",
                "Kielbasa", "King Crab Legs", "Kitchen Cleaner", "Kitchen Timer", "Kitchen Towels", "Kitchen Utensils", "Kite String", "Kitty Litter", "Kitty Litter Liners", "Kiwi Fruit",
                "Knives", "Kosher Salt", "Kumquat", "Kvass", "Lacquer", "Ladder", "Ladle", "Lamb", "Lamb Chops", "Lantern",
                "Lard", "Lasagne", "Lasagne (canned)", "Laundry Bag", "Laundry Basket", "Laundry Detergent", "Laundry Liquid", "Laundry Powder", "Laundry Soap", "Laundry Supplies",
                "Lavender Flowers", "Laxative", "Lean Cuisine (frozen)", "Lean Pockets (frozen)", "Leash", "Leather Wipes", "Leg Tights", "Legal Pads", "Leggings", "Lemon Extract",
                "Lemon Grass", "Lemon Peel", "Lemons", "Letter Opener", "Lettuce", "Licorice / Liquorice", "Light Beer", "Light Bulbs", "Lighter", "Lighter Flint",
                "Lighter Fluid", "Lima Beans (canned)", "Lima Beans (frozen)", "Limburger Cheese", "Lime", "Lined Paper", "Lint Brush", "Lint Roller", "Lip Care", "Lip Gloss",
                "Lip Liner", "Lipstick", "Liqueur", "Liquid Breakfast", "Liquid Cleaner", "Liquid Detergent", "Liquid Plumber", "Liquid Soap", "Liquor", "Lithium Batteries",
                "Liver", "Lobster", "Lobster (frozen)", "Lobster Bisque (canned)", "Lobster Tail", "Lollipops", "London Broil", "Loose Sausage Meat", "Lotion", "Low Calorie Mayonnaise",
                "Low Calorie Pancakes", "Low Calorie Salad Dressing", "Low Calorie Syrup", "Low Fat Popcorn", "Lozenges", "Lucky Charms", "Luggage", "Macadamia Nuts", "Macaroni", "Macaroni (canned)",
                "Macaroni Salad", "Mackerel", "Magazine", "Magnifying Glass", "Make Up", "Make Up Pad", "Make Up Remover", "Male Contraceptive", "Malt Liquor", "Malt Vinegar",
                "Mandarins", "Mangoes", "Manila Folders", "Maple Syrup", "Margarine", "Margarita Mix", "Marinade", "Marjoram Leaves", "Markers", "Marlin",
                "Marmalade", "Marshmallows", "Mascara", "Mashed Potatoes (frozen)", "Masking Tape", "Matches", "Matzah Balls (frozen)", "Matzo Meal", "Mayonnaise", "Meals",
                "Meals (frozen)", "Measuring Cups", "Measuring Spoons", "Measuring Tape", "Meat", "Meat (canned)", "Meat (frozen)", "Meat Sauce", "Meatballs (frozen)", "Medicated Lozenges",
                "Medicine", "Melba Toast", "Melons", "Memory Card", "Men's Hair Color", "Menstrual Products", "Metal Cleaner", "Metal Polish", "Mexican Dinner (canned)", "Mexican Dinners (frozen)",
                "Mexican Sauce", "Microwave Desserts", "Microwave Meals (frozen)", "Microwave Popcorn", "Mild Cheddar Cheese", "Mild Italian Sausage", "Milk", "Milk Fat Free", "Milk Lactose-free", "Milk Lactose-reduced",
                "Milk Low Fat", "Mince", "Minced Garlic", "Minced Onions", "Minced Roasted Garlic", "Mincemeat (canned)", "Mineral Water", "Minestrone Soup (canned)", "Mini Wheats", "Mint Flakes",
                "Mints", "Mixed Berries (frozen)", "Mixed Fruit (frozen)", "Mixed Nuts", "Mixer", "Mixing Spoons", "Mobile Phone", "Moisturizer", "Molasses", "Monkfish",
                "Monosodium Glutamate (MSG)", "Monterey Jack Cheese", "Mopping Cloths", "Moth Balls", "Motion Sickness Medicine", "Motor Oil", "Mouthwash", "Mozzarella Cheese", "Muenster Cheese", "Muesli",
                "Muesli & Snack Bars", "Muffin Mix", "Muffin Pans", "Muffins", "Mugs", "Multiple Vitamin", "Mushroom Sauce", "Mushrooms", "Mushrooms (canned)", "Mushrooms (frozen)",
                "Mussels", "Mustache and Beard Color", "Mustard", "Mustard Powder", "Mustard Seed", "Mustards & Pickles", "N Batteries", "Nachos", "Nail Clippers", "Nail Color",
                "Nail File", "Nail Glue", "Nail Hardener", "Nail Polish", "Nail Polish Remover", "Nails", "Napkins", "Nappies", "Nappy Bags", "Nappy Change Bags",
                "Nappy Change Mats", "Nappy Liners", "Nappy Rash Treatment", "Nasal Decongestant", "Nasal Products", "Nasal Spray", "Natural Sweetener", "Navy Beans (canned)", "Near Beer", "Nectarines",
                "New York Strip Steaks", "Newburg Sauce", "Newspaper", "Night Light", "Nine Volt Batteries", "Non Alcoholic Beer", "Non Alcoholic Wine", "Non Dairy Creamer", "Noodles", "Nori",
                "Northern pike", "Nose Spray", "Note Pad", "Notebook", "Nursing Pads", "Nutmeg", "Nutrition Bars", "Nutritional Drinks", "Nutritional Supplements", "Nuts",
                "Nylons", "Oat Crackers", "Oatmeal", "Oatmeal Cookies", "Octopus", "Office Supplies", "Oil and Vinegar", "Okra (canned)", "Okra (frozen)", "Olive Oil",
                "Olives", "Omelettes (frozen)", "Onion Dip", "Onion Powder", "Onion Salt", "Onions", "Onions (canned)", "Onions (frozen)", "Oral Rinse", "Orange Crush",
                "Orange Juice", "Orange Juice (frozen)", "Orange Peel", "Orange Soda", "Oranges", "Oranges (canned)", "Orecchiette", "Oregano", "Organic Flour", "Organic Spices",
                "Organic Sugar", "Oriental Dinners (frozen)", "Oriental Food (canned)", "Oriental Sauce", "Orris Root Powder", "Orzo", "Oven Cleaner", "Oven Mitts", "Oven Thermometer", "Oven Trays",
                "Oxtail", "Oyster Crackers", "Oyster Sauce", "Oyster Stew (canned)", "Oysters", "Oysters (canned)", "Packing Tape", "Pad Lock", "Pail", "Pain Medicine",
                "Painkiller", "Paint", "Paint Brush", "Paint Cleaner", "Paint Thinner", "Palm Oil", "Pam Cooking Spray", "Pancake Mix", "Pancake Syrup", "Pancakes",
                "Pancakes (frozen)", "Pantiliners", "Panty Liners", "Pantyhose", "Papaya", "Paper", "Paper Clips", "Paper Towels", "Paperback Book", "Paprika",
                "Paprika (Spice)", "Parchment Paper", "Parmesan", "Parsley", "Passion Fruit", "Pasta", "Pasta (frozen)", "Pasta Maker", "Pasta Meals", "Pasta Sauce",
                "Pastina", "Pastries", "Pastries (frozen)", "Pastry", "Paw Paw", "Peaches", "Peaches (canned)", "Peaches (frozen)", "Peanut Butter", "Peanut Butter Cookies",
                "Peanut Butter Cups", "Peanut Oil", "Peanut Sauce", "Peanuts", "Pears", "Pears (canned)", "Peas", "Peas & Beans (canned)", "Peas (canned)", "Peas (frozen)",
                "Pecans", "Pegs & Accessories", "Pencil Sharpener", "Pencils", "Penne", "Pepino", "Pepper", "Peppercorn Sauce", "Peppercorns", "Perch",
                "Perfume", "Personal Cleansing Cloths", "Pet Accessories", "Pet Collar", "Pet Food", "Pet Litter", "Pet Litter Bags", "Pet Medicine", "Pet Shampoo", "Pet Toy",
                "Pet Treats", "Pet Vitamins", "Petroleum Jelly", "Phillips Head Screwdriver", "Photo Paper", "Pickles", "Picture Hangers", "Pie (frozen)", "Pie Crust Mix", "Pie Filling (canned)",
                "Pie Pan", "Pie Shells", "Pies", "Pimentos", "Pine Nuts", "Pine-Sol", "Pineapple (canned)", "Pineapples", "Ping Pong Balls", "Pinto Beans (canned)",
                "Pipe Cleaner", "Pistachios", "Pizza", "Pizza (frozen)", "Pizza Bagel (frozen)", "Pizza Bread (frozen)", "Pizza Crust (frozen)", "Pizza Crust Mix", "Pizza Cutter", "Pizza Dough",
                "Pizza Pan", "Pizza Rolls (frozen)", "Pizza Sauce", "Piña Colada", "Planner", "Plant Food", "Plastic Containers", "Plastic ware", "Playing Cards", "Pledge",
                "Pliers", "Plums", "Plums (canned)", "Plunger", "Polish", "Polish Sausage", "Polishing Cloth", "Poncho", "Poop Scoop", "Pop Tarts",
                "Popcorn", "Popcorn Maker", "Poppy Seed", "Poppy Seed Dressing", "Popsicles", "Pork", "Pork (canned)", "Pork Chops", "Pork Neck Bones", "Pork Ribs",
                "Pork Rinds", "Pork Roast", "Pork Spareribs", "Pork and Beans (canned)", "Porridge", "Port Wine", "Portabella Mushrooms (frozen)", "Porterhouse Steak", "Post It Dispenser", "Post It Notes",
                "Pot", "Pot Holder", "Pot Roast", "Potato Blintzes (frozen)", "Potato Chips", "Potato Pancakes (frozen)", "Potato Salad (canned)", "Potato Soup (canned)", "Potato Sticks", "Potatoes",
                "Potatoes (canned)", "Potatoes (frozen)", "Potted Meat (canned)", "Potting Soil", "Poultry", "Poultry (frozen)", "Powder", "Powdered Cleaner", "Powdered Lemon Peel", "Powdered Milk",
                "Powdered Orange Peel", "Powdered Sugar", "Power Cable", "Power Strip", "Prawns", "Pre Wash", "Pregnancy Test Kit", "Prepared Food", "Prepared Pasta", "Preserves",
                "Pretzels", "Pretzels (frozen)", "Prime Rib", "Printer Cartridge", "Printer Paper", "Protein Bars", "Protein Powder", "Provolone Cheese", "Prunes (canned)", "Psoriasis Medicine",
                "Puddings", "Puffed Cheese", "Pumpkin", "Pumpkin (canned)", "Pumpkin Seeds", "Puppy Pads", "Push Pins", "Pâté", "Q-Tips", "Quince",
                "Rabbit Bedding", "Rabbit Food", "Radiator Coolant", "Radio", "Radishes", "Raisin Bran", "Raisins", "Rake", "Ramen", "Ranch Dip",
                "Ranch Dressing", "Raspberries", "Raspberry", "Ravioli", "Ravioli (canned)", "Razor Blades", "Razors", "Reading Book", "Reading Glasses", "Ready Made Pie Crust",
                "Ready to Bake Cookies", "Ready to Bake Rolls", "Rectal Medicine", "Red Cabbage", "Red Onions", "Red Pepper", "Red Potatoes", "Red Vinegar", "Red Wine", "Red Wine Salad Dressing",
                "Red Wine Vinegar", "Redcurrants", "Refried Beans (canned)", "Refrigerator Magnets", "Relish", "Report Cover", "Rhubarb", "Rib Roast", "Rib Tips", "Rib eye Steaks",
                "Ribs", "Rice", "Rice (canned)", "Rice Cakes", "Rice Chex", "Rice Dream", "Rice Milk", "Rice Strainer", "Rice Vinegar", "Rice and Beans (canned)",
                "Ricotta", "Ricotta Cheese", "Rigatoni", "Roast Beef (canned)", "Roast Duck", "Roasted Ham", "Roasted Peppers", "Roasting Rub", "Rock Candy", "Rock Salt",
                "Roll Mix", "Roll On Deodorant", "Rolling Papers", "Rolling Pin", "Rolls", "Romaine Lettuce", "Room Deodorizer", "Root Beer", "Rope", "Roquefort Cheese",
                "Rose Bloom Syrup", "Rose fish", "Rosemary", "Rotelle", "Rotini", "Round Bottom Roast", "Round Steak", "Rubber Bands", "Rubber Gloves", "Rubbing Alcohol",
                "Rug Cleaner", "Ruler", "Rum", "Rump Roast", "Rust Remover", "Rutabagas (Yellow Turnip, Swede)", "S.O.S. Pads", "Safety Pins", "Safflower oil", "Saffron",
                "Sage", "Sage Leaf", "Sake", "Salad Bowls", "Salad Dressing", "Salad Kits", "Saline Solution", "Salmon", "Salmon (canned)", "Salmon Roe",
                "Salsa", "Salsa Con Queso", "Salt", "Salt Substitute", "Salt Water Softener", "Salt and Pepper Shaker", "Salted Butter", "Saltines", "Samosa", "Sandpaper",
                "Sandwich Spread", "Sandwiches (frozen)", "Sanitary Napkins", "Sanitary Panties", "Sardines", "Sardines", "Sauces", "Sauerkraut", "Sausage", "Sausage (canned)",
                "Sausage Links", "Sausage Patties", "Savory", "Savory Leaf", "Savory Spreads", "Savoy Cabbage", "Scale", "Scallops", "Scented Candles", "School Paper",
                "School Supplies", "Scissors", "Scotch", "Scotch Tape", "Scouring Pads", "Screwdriver", "Screws", "Scrubbing Bubbles", "Sea Salt", "Sea-Devil",
                "Seafood", "Seafood (frozen)", "Seafood Sauce", "Seasoning", "Seaweed", "Seltzer Water", "Septic Tank Cleaner", "Serviettes", "Serving Spoon", "Sesame Oil",
                "Sesame Seed", "Sewing Needles", "Sewing Thread", "Shake and Bake", "Shampoo", "Sharp Cheddar Cheese", "Sharpie", "Shaving Cream", "Shellfish", "Shellfish (canned)",
                "Sherbet", "Shoe Insoles", "Shoe Laces", "Shoe Polish", "Shoe Shine Kit", "Shoe Stain Remover", "Shortening", "Shout Stain Remover", "Shovel", "Shower Liner",
                "Shredded Cheese", "Shredded Oats", "Shredded Wheat", "Shrimp", "Shrimp (canned)", "Shrimp (frozen)", "Silver Beet", "Silver Cream", "Sink Strainer", "Sinus Medicine",
                "Skewers", "Skillet", "Skim Milk", "Skin Cream", "Slaw Dressing", "Sleep Aids", "Sliced Cheese", "Slim Fast", "Sloppy Joe (canned)", "Sloppy Joe Mix",
                "Slotted Spoon", "Smoke Detector", "Smoked Sea Salt", "Smoking Tobacco", "Smoothies", "Snack Pudding", "Snacks", "Snaps", "Snow Crab Legs", "Soap",
                "Soap Scum Cleaner", "Soap Sponge", "Soba", "Soda", "Soda Pop", "Soft Drinks", "Soft Scrub", "Soft Soap", "Solid Deodorant", "Solvent & Drain Cleaners",
                "Solyanka", "Soothers", "Sore Throat Spray", "Soup Bones", "Soup Mix", "Soup Strainer", "Sour Candy", "South Beach Diet", "Soy Crisps", "Soy Milk",
                "Soy Sauce", "Soya-Drink", "Soya-Sauce", "Soybean Oil", "Soybeans", "Spaghetti", "Spaghetti (canned)", "Spaghetti Sauce", "Spaghettini", "Spam (canned)",
                "Spanish Olives", "Spare Ribs", "Sparkling Water", "Spatula", "Spearmint Leaves", "Speciality Milk", "Spices", "Spicy Mushrooms", "Spinach", "Spinach (canned)",
                "Spinach (frozen)", "Spinach Dip", "Spiny lobsters", "Split Peas (canned)", "Sponge", "Sponge Mop", "Spoons", "Sports-Energy Drinks", "Spot Remover", "Spray Paint",
                "Spray Starch", "Spray n' Wash", "Spreads", "Spring Rolls (frozen)", "Spring Water", "Sprouts", "Spätzle", "Squash", "Squash (canned)", "Squash (frozen)",
                "Squeegee", "Squid (frozen)", "Stadium Mustard", "Stain Removal", "Staple Puller", "Staple Remover", "Stapler", "Staples", "Starfruit", "Steak Sauce",
                "Steaks", "Steakumms (frozen)", "Step Ladder", "Stew (canned)", "Stewed Tomatoes", "Stick Deodorant", "Sticky Notes", "Stir Fry (frozen)", "Stockings", "Stool Softener",
                "Storage Containers", "Storage Vessels", "Straightening Iron", "Strainer", "Strawberries", "Strawberries (frozen)", "Strawberry Ice Cream", "String", "String Beans (canned)", "String Cheese",
                "Strozzapreti", "Stuffed Olives", "Stuffing Mixes", "Subs (frozen)", "Succotash (canned)", "Succotash (frozen)", "Suckers", "Sugar", "Sugar Blend", "Sugar Cones",
                "Sugar Substitute", "Summer Squash", "Sun Block", "Sun Flower Seeds", "Sun Visor", "Sunburn Aids", "Sunflower Oil", "Sunglasses", "Suntan Lotion", "Super Glue",
                "Surge Protector", "Sushi", "Sushi-zu", "Sweet Corn", "Sweet Glaze", "Sweet Italian Sausage", "Sweet N' Low", "Sweet Onions", "Sweet Pickles", "Sweet Potatoes",
                "Sweet Potatoes (canned)", "Sweet Potatoes (frozen)", "Sweet Roll Dough", "Sweet and Sour Sauce", "Sweetened Condensed Milk", "Swiss Cheese", "Swordfish", "Syringes", "Syrup", "Szechuan Pepper",
                "Szechuan Sauce", "T-bone Steaks", "TV", "Tabasco Sauce", "Taco Sauce", "Taffy", "Tagliatelle", "Tahini", "Tahini Paste", "Talcum Powder",
                "Tamarillo", "Tamarind", "Tampons", "Tanning Lotion", "Tape Measure", "Tarragon Leaf", "Tartar Sauce", "Tater Tots (frozen)", "Tea Strainer", "Tea Towels",
                "Teether", "Telephone", "Telephone Accessories", "Tenderizer", "Tenderloins (frozen)", "Tennis Balls", "Tequila", "Teriyaki Sauce", "Texas Toast (frozen)", "Thermometer",
                "Thermos Beverage Bottle", "Thin Sandwich Steak", "Thousand Island Dressing", "Throat Lozenges", "Thumb Tacks", "Thyme", "Tilapia", "Toasted Onion", "Toaster", "Toaster Pastries",
                "Toaster Pops", "Toaster Sticks (frozen)", "Toaster Strudel (frozen)", "Toenail Clipper", "Tofu", "Toilet Bowl Deodorizer", "Toilet Brush", "Toilet Cleaner", "Toilet Paper", "Tom yum",
                "Tomato Paste (canned)", "Tomato Puree", "Tomato Sauce (canned)", "Tomato Soup", "Tomatoes", "Tomatoes (canned)", "Tonic Water", "Tool Kit", "Tooth Whitening", "Toothbrush",
                "Toothpaste", "Top Sirloin Steaks", "Toppings", "Tortellini", "Tortellini (frozen)", "Tortelloni", "Tortilla Chips", "Towels", "Trail Mix", "Tranquilizers",
                "Transmission Fluid", "Trash Can", "Travel Products", "Triple A Batteries", "Tropical Fruit", "Trout", "Truffle", "Truffle sauce", "Tuna", "Tuna (canned)",
                "Turkey", "Turkey (canned)", "Turkey (frozen)", "Turkey Burgers (frozen)", "Turkey Drumsticks", "Turpentine", "Tweezers", "USB Cable", "USB Stick", "Ukha",
                "Umbrella", "Unsalted Butter", "Unshelled Nuts", "Upholstery Cleaner", "Utensil Tray", "Utensils", "Utility Knife", "Vacuum Bags", "Vacuum Cleaner", "Vaginal Cream",
                "Vanilla Beans", "Vanilla Extract", "Vanilla Powder", "Vanilla Sugar", "Vaporizer", "Variety Packs", "Vaseline", "Veal", "Veal Chops", "Veal Cutlets",
                "Vegetable Juice (frozen)", "Vegetable Oil", "Vegetable Peeler", "Vegetable Soup", "Vegetables", "Vegetables (frozen)", "Video Game", "Video Tape", "Vienna Sausage (canned)", "Vinaigrette Dressing",
                "Vinegar", "Vinegar Mayo & Dressings", "Vitamins", "Vodka", "Voice Recorder", "Wafers", "Waffle Iron", "Waffle Mix", "Waffles (frozen)", "Wakame",
                "Waldorf Salad", "Wall Clock", "Walnuts", "Wart Medicine", "Wasabi", "Wasabi Powder", "Wash Cloth", "Waste Basket", "Watch", "Watch Batteries",
                "Water", "Water Chestnuts (canned)", "Water Filters", "Water Pitcher", "Water Softener", "Wave Setting", "Wax Remover", "Waxed Beans (canned)", "Weight Loss Shakes", "Wesson Vegetable Oil",
                "Wet Herbs & Spices", "Wheat Cereal", "Wheat Crackers", "Wheat Flour", "Wheat Germ", "Whey Powder", "Whipped Cream", "Whipped Topping", "Whipped Topping (frozen)", "Whisk Broom",
                "Whiskey", "Whisky", "White Beans (canned)", "White Board", "White Onions", "White Out", "White Pepper", "White Sauce", "White Vinegar", "White Wine",
                "Whole Allspice", "Whole Baby Corn (canned)", "Whole Bay Leaves", "Whole Cardamom", "Whole Celery Seed", "Whole Cloves", "Whole Coriander Seed", "Whole Cumin Seed", "Whole Fennel Seed", "Whole Flaxseed",
                "Whole Milk", "Whole Nutmeg", "Whole Peppercorns", "Whole Rosemary Leaf", "Whole Thyme Leaf", "Window Cleaner", "Windshield Washer Fluid", "Wine", "Wipes", "Wire",
                "Wire Whisk", "Witch Hazel", "Wok", "Women's Hair Color", "Wood Polish", "Wood Stain", "Wooden Spoon", "Wool Wash", "Work Gloves", "Writing Pens",
                "Yams (canned)", "Yeast", "Yogurt", "Yogurt (frozen)", "Yuba", "Zahtar", "Zander", "Zucchini", "de-icer Spray"
        };

        // A fresh object is built on each call, so nothing from earlier loaded or default data is
        // carried over. The store's previous data is simply replaced once this object is set at
        // the end.
        SuggestionData suggestionData = new SuggestionData();
        // One suggestion is created per array element, so the number of entries always equals the
        // array length, repeats included.
        for (String name : strings) {
            // Each id comes from the new object's allocateImportedId, called once per name just
            // before that name's Suggestion is added, so ids are taken in array order. Every entry
            // receives the same constant trailing arguments (false, false, 0); only the id and the
            // name differ between entries.
            suggestionData.add(new Suggestion(suggestionData.allocateImportedId(), name, false, false, 0));
        }
        // The data is installed only after every name has been added, so this method never leaves
        // the store holding a partly built default list. Calling fillDefaults twice installs two
        // separate objects, and the second replaces the first.
        DataStore.getInstance().setSuggestionData(suggestionData);

    }

}
