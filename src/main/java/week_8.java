/*
 * Runs a Processing sketch in which eight Pokémon fetched from PokeAPI race across the window
 * while the player guesses the winner. setup fetches each one's name, speed stat and sprite once.
 * mouseClicked records a guess in winnerGuessed, and keyPressed toggles start. draw then either
 * shows the intro page or moves every sprite right by its speed times a shared, growing factor sX.
 * The flags start, winner and showPokemonName and the factor sX are shared between the handlers
 * and draw, and draw resets sX and winner whenever start is false.
 */
import processing.core.PApplet;
import processing.core.PImage;
import processing.data.JSONArray;
import processing.data.JSONObject;

public class week_8 extends PApplet {
	String[] pokemonNames;
	boolean[] winnerGuessed;
	PImage imgs[];
	int[] pokemonSpeed;
	int limit = 8;
	int offset;
	float sX = 0;
	float imgWidth;
	float posX;
	boolean start = false, winner = false;
	String winnerName;
	int yDifference = 100;
	boolean showPokemonName = false;
	String apiBase = System.getProperty("pokeapi", "https://pokeapi.co/api/v2"); // PokeAPI's address, a setting
	public void setup() {
		background(240, 246, 246);
		// Truncates a random float in [0, 100), so the fetched list begins at index 0 to 99.
		offset = parseInt(random(0, 100));
		pokemonNames = new String[limit];
		pokemonSpeed = new int[limit];
		winnerGuessed = new boolean[pokemonNames.length];
		imgs = new PImage[limit];
		
		String apiUrl = String.format("%s/pokemon?offset=%s&limit=%s", apiBase, offset, limit);  
		JSONObject json = loadJSONObject(apiUrl);  
		JSONArray pokemon = json.getJSONArray("results");
			
		for (int i = 0; i < limit; i++) {
			pokemonNames[i] = pokemon.getJSONObject(i).getString("name");
			// In addition to their name, we also need to know their speed
			// and their sprite.
			String speedUrl = String.format("%s/pokemon/%s", apiBase, pokemonNames[i]);  
			JSONObject jsonPokemon = loadJSONObject(speedUrl); 
			JSONArray stats = jsonPokemon.getJSONArray("stats");
			JSONObject sprites = jsonPokemon.getJSONObject("sprites");  
			imgs[i] = loadImage(sprites.getString("front_default"));
			// Scans every stat entry; if none is named "speed", the speed stays 0 and that sprite
			// never moves.
			for (int j = 0; j < stats.size(); j++) {
				if (stats.getJSONObject(j).getJSONObject("stat").getString("name").equals("speed"))
				 pokemonSpeed[i] = stats.getJSONObject(j).getInt("base_stat");
			}
		}
	}

	public void mouseClicked() {
		for (int i = 0; i < pokemonNames.length; i++) {
			// Only rows whose sprite width covers mouseX are updated: the clicked row toggles and
			// the others are cleared.
			if (mouseX > 0 && mouseX < imgs[i].width){
				showPokemonName = true;
				if (mouseY > (i * yDifference) && mouseY < ((i * yDifference) + imgs[i].height)) { 
					//If you click the same image again, this boolean will switch.
					winnerGuessed[i] = !winnerGuessed[i];
				} else {
					winnerGuessed[i] = false; // code for one boolean at a time when changing.
				}	
			}
		}
	}

	public void keyPressed() {
		// Pressing space mid-race stops it and hides the name, so a new click is needed before
		// another press starts a race.
		if(keyPressed && key == ' '){
			if (start) {
				start = false;
				showPokemonName = false;
			}
			if(!start && showPokemonName) {
				start = true;
			}
		}
	}

	public boolean checkIfCorrect(){
			int winnerGuessedIndx = -1; // dummy to tell that they did not check anybody. 
			for (int i = 0; i < pokemonNames.length; i++) {
				// If several flags are set, the last index wins.
				if (winnerGuessed[i]){ // if he picked somebody
					winnerGuessedIndx = i;
				}
			}

			if (winnerGuessedIndx == -1) {
				return false;
			}

			if (pokemonNames[winnerGuessedIndx] == winnerName){
				return true;
			} else {
				return false;
			}
	}
	
	public void draw() {
		background(240, 246, 246);
		textAlign(CENTER);

		textSize(60);
		if (start) {
			if (winner) {
				text("The winner was " + winnerName + " !", width/2, height/2);
				fill(66, 191, 221);

				if(checkIfCorrect()){
					text("You won!!", width/2, height/2 + 70);
				} else {
					text("You lost!!", width/2, height/2 + 70);
				}
				
				// Once a winner is set, sX stops growing, so the sprites freeze where they are.
				sX += 0; // still have to loop through and display each image but that's all.
			} else {
				sX += .05;
			}

			for (int i = 0; i < pokemonNames.length; i++) {
				textSize(40);
				// For example, with speed 90 after 100 frames, sX is 5.0 and posX is 450.
				posX = pokemonSpeed[i] * sX;
				imgWidth = imgs[i].width;
				// The first row in index order to reach the edge wins and is clamped there; the
				// winner flag keeps later rows from replacing it.
				if (posX + imgWidth >= width && !winner) {
					posX = width - imgWidth;
					winnerName = pokemonNames[i];
					winner = true;
				}
				image(imgs[i], posX, i* yDifference);
			}
		}else {
			// reset the blank page
			fill(255, 102, 179);
			// Clearing these values lets the next race start from the left edge with no winner.
			posX = 0;
			sX = 0;
			winner = false;
			winnerName = "";

			//This part displays that little initial page.
			text("Click on the Pokémon", width/2, height/2 - 120);
			text("to guess the winner and", width/2, height/2 - 60);
			text("press the spacebar", width/2, height/2);
			text("to make them race!", width/2, height/2 + 60);
			textSize(15);
			text("Note that a quick click may not select the desired Pokemón." + 
				" Good things take time.", width/2, height/2 + 85);
				for (int i = 0; i < pokemonNames.length; i++) {
					image(imgs[i], posX, i * yDifference);
					fill(66, 191, 221);
				textSize(40);
				if (winnerGuessed[i] && showPokemonName){
					text(pokemonNames[i], width/2, height/2 + 120);
				}  
			}

		}	
	}

	public void settings() {
		size(900, 800);
	}

	public static void main(String[] passedArgs) {
		// Hands the class name to PApplet.main, adding any command-line arguments after it.
		String[] appletArgs = new String[] { "week_8" };
		if (passedArgs != null) {
			PApplet.main(concat(appletArgs, passedArgs));
		} else {
			PApplet.main(appletArgs);
		}
	}
}
