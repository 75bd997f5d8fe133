// Stand-in for the PokeAPI server (pokeapi.co), out of reach here: serves on 127.0.0.1 what week_8 reads,
// computed from the list below, with blank grey placeholder sprites. Run: java stubs/PokeApi.java PORT
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;
import javax.imageio.ImageIO;

public class PokeApi {
	// Name and base Speed of the National Pokédex's first 107, bulbasaur to hitmonchan.
	static final String LIST = """
		bulbasaur 45
		ivysaur 60
		venusaur 80
		charmander 65
		charmeleon 80
		charizard 100
		squirtle 43
		wartortle 58
		blastoise 78
		caterpie 45
		metapod 30
		butterfree 70
		weedle 50
		kakuna 35
		beedrill 75
		pidgey 56
		pidgeotto 71
		pidgeot 101
		rattata 72
		raticate 97
		spearow 70
		fearow 100
		ekans 55
		arbok 80
		pikachu 90
		raichu 110
		sandshrew 40
		sandslash 65
		nidoran-f 41
		nidorina 56
		nidoqueen 76
		nidoran-m 50
		nidorino 65
		nidoking 85
		clefairy 35
		clefable 60
		vulpix 65
		ninetales 100
		jigglypuff 20
		wigglytuff 45
		zubat 55
		golbat 90
		oddish 30
		gloom 40
		vileplume 50
		paras 25
		parasect 30
		venonat 45
		venomoth 90
		diglett 95
		dugtrio 120
		meowth 90
		persian 115
		psyduck 55
		golduck 85
		mankey 70
		primeape 95
		growlithe 60
		arcanine 95
		poliwag 90
		poliwhirl 90
		poliwrath 70
		abra 90
		kadabra 105
		alakazam 120
		machop 35
		machoke 45
		machamp 55
		bellsprout 40
		weepinbell 55
		victreebel 70
		tentacool 70
		tentacruel 100
		geodude 20
		graveler 35
		golem 45
		ponyta 90
		rapidash 105
		slowpoke 15
		slowbro 30
		magnemite 45
		magneton 70
		farfetchd 60
		doduo 75
		dodrio 110
		seel 45
		dewgong 70
		grimer 25
		muk 50
		shellder 40
		cloyster 70
		gastly 80
		haunter 95
		gengar 110
		onix 70
		drowzee 42
		hypno 67
		krabby 50
		kingler 75
		voltorb 100
		electrode 150
		exeggcute 40
		exeggutor 55
		cubone 35
		marowak 45
		hitmonlee 87
		hitmonchan 76
		""";

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Map<String, String> speeds = new LinkedHashMap<>();
		for (String line : LIST.strip().split("\n"))
			speeds.put(line.split(" ")[0], line.split(" ")[1]);
		List<String> names = new ArrayList<>(speeds.keySet());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/v2/pokemon", exchange -> {
			String path = exchange.getRequestURI().getPath(), body;
			// Unlike PokeAPI, which defaults to offset 0 and limit 20 when there is no query and
			// takes the parameters in any order, this stub needs both and reads offset first, then
			// limit.
			if (path.equals("/api/v2/pokemon")) {
				// ?offset=O&limit=L: entries O to O+L-1
				String[] query = exchange.getRequestURI().getQuery().split("[=&]");
				int offset = Integer.parseInt(query[1]), end = Math.min(names.size(), offset + Integer.parseInt(query[3]));
				StringJoiner results = new StringJoiner(",", "{\"results\":[", "]}");
				for (String name : names.subList(offset, end))
					results.add("{\"name\":\"" + name + "\"}");
				body = results.toString();
			} else {
				String name = path.substring(path.lastIndexOf('/') + 1);
				if (!speeds.containsKey(name)) {
					send(exchange, 404, "Not Found".getBytes());
					return;
				}
				// PokeAPI lists six stats, with hp first and speed last, so its stats[0] is hp;
				// here speed is the only entry.
				body = "{\"stats\":[{\"base_stat\":" + speeds.get(name) + ",\"stat\":{\"name\":\"speed\"}}],"
					+ "\"sprites\":{\"front_default\":\"http://localhost:" + port + "/sprites/" + name + ".png\"}}";
			}
			send(exchange, 200, body.getBytes());
		});
		server.createContext("/sprites/", exchange -> {
			BufferedImage sprite = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			for (int pixel = 0; pixel < 96 * 96; pixel++) sprite.setRGB(pixel % 96, pixel / 96, 0x999999);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(sprite, "png", png);
			send(exchange, 200, png.toByteArray());
		});
		server.start();
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
