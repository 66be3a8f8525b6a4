/*
 * Static helpers that turn remote XML into the app's bean objects. Most methods hand a URL string
 * straight to a SAX parser, which downloads and reads it while a dedicated handler collects
 * results, and then return what that handler built, or null after printing the error. readMusicUrl
 * and readVideoUrl instead POST form fields to a fixed API address, read the reply into a string
 * and parse that. Every parser comes from newParserFactory, and each call creates its own handler
 * and factory, so calls share no state.
 */
package com.jalvonex.sax;

import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.handler.SAXAlbumList;
import com.jalvonex.oularapp.handler.SAXAlbumnCover;
import com.jalvonex.oularapp.handler.SAXAlbumnSong;
import com.jalvonex.oularapp.handler.SAXBook;
import com.jalvonex.oularapp.handler.SAXComment;
import com.jalvonex.oularapp.handler.SAXCommentSinaList;
import com.jalvonex.oularapp.handler.SAXIntroduction;
import com.jalvonex.oularapp.handler.SAXMovie;
import com.jalvonex.oularapp.handler.SAXMusicUrl;
import com.jalvonex.oularapp.handler.SAXNews;
import com.jalvonex.oularapp.handler.SAXPhoto;
import com.jalvonex.oularapp.handler.SAXSNS;
import com.jalvonex.oularapp.handler.SAXUpdate;
import com.jalvonex.oularapp.handler.SAXVideo;
import com.jalvonex.oularapp.handler.SAXVideoUrl;
import com.jalvonex.oularapp.handler.SAXWeibo;
import com.jalvonex.oularapp.javabean.Album;
import com.jalvonex.oularapp.javabean.Book;
import com.jalvonex.oularapp.javabean.CommentBean;
import com.jalvonex.oularapp.javabean.CommentSina;
import com.jalvonex.oularapp.javabean.Introduction;
import com.jalvonex.oularapp.javabean.Movie;
import com.jalvonex.oularapp.javabean.MusicAlbum;
import com.jalvonex.oularapp.javabean.MusicUrl;
import com.jalvonex.oularapp.javabean.News;
import com.jalvonex.oularapp.javabean.PhotoAlbum;
import com.jalvonex.oularapp.javabean.SNS;
import com.jalvonex.oularapp.javabean.SongAlbum;
import com.jalvonex.oularapp.javabean.SumVideo;
import com.jalvonex.oularapp.javabean.Update;
import com.jalvonex.oularapp.javabean.VideoUrl;
import com.jalvonex.oularapp.javabean.Weibo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SAXMain {
	
	/**
	 * The string is used as a system id, so the parser opens the address itself; any failure, from
	 * network to malformed XML, lands in the catch and yields null rather than an empty list.
	 */
	public static ArrayList<SumVideo> readvideo(String videoURL){
		
		SAXVideo contentHandler = new SAXVideo();
		
		try {
			SAXParserFactory factory = newParserFactory();
			SAXParser parser = factory.newSAXParser();
			parser.parse(videoURL, contentHandler);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return contentHandler.getvideos();
	}
	
	/**
	 * Same flow as readvideo with the album-list handler; callers must treat null as failure and
	 * tell it apart from the handler's own result.
	 */
	public static ArrayList<Album> readAblumList(String albumListURL){
		
		SAXAlbumList contentHandler = new SAXAlbumList();
		
		try {
			SAXParserFactory factory = newParserFactory();
			SAXParser parser = factory.newSAXParser();
			parser.parse(albumListURL, contentHandler);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return contentHandler.getAlbums();
	}
	

	
	/**
	 * Same flow with the photo handler, returning its photo albums or null on failure.
	 */
	public static ArrayList<PhotoAlbum> readphoto(String photoURL){
		SAXPhoto contentHandler = new SAXPhoto();
		
		try {
			SAXParserFactory factory = newParserFactory();
			SAXParser parser = factory.newSAXParser();
			parser.parse(photoURL, contentHandler);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return contentHandler.getphotos();
	}
		
	/**
	 * The cast of getParsedData's result sits after the try, so it is not covered by the catch.
	 */
	public static ArrayList<Weibo> readweibos(String weibo_url) {
		SAXWeibo contentHandler = new SAXWeibo();
		
		try {
			SAXParserFactory factory = newParserFactory();
			SAXParser parser = factory.newSAXParser();
			parser.parse(weibo_url, contentHandler);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return (ArrayList<Weibo>) contentHandler.getParsedData();
	}

/**
 * Parses album cover entries with the SAXAlbumnCover handler; null means the download or parse
 * failed.
 */
public static ArrayList<MusicAlbum> readmusic(String musicFileURL) {
		
		SAXAlbumnCover contentHandler = new SAXAlbumnCover();
		
		try {
			SAXParserFactory factory = newParserFactory();
			SAXParser parser = factory.newSAXParser();
			parser.parse(musicFileURL, contentHandler);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return contentHandler.getMusicAlbumn();
	}
	
	
	/**
	 * Comment list for the given URL; null on any exception.
	 */
	public static ArrayList<CommentBean> readcomment(String commentURL){
		
		SAXComment  contentHandler = new SAXComment() ;
		try {
			SAXParserFactory factory = newParserFactory();
			SAXParser parser = factory.newSAXParser();
			parser.parse(commentURL,contentHandler );
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return contentHandler.getcomments();
	}
 	
	
	/**
	 * Songs of an album, read with the SAXAlbumnSong handler from the full URL the caller passes.
	 */
	public static ArrayList<SongAlbum> readsong(String musicurl){
		
		SAXAlbumnSong contentHandler = new SAXAlbumnSong();
		
		try {
			SAXParserFactory factory = newParserFactory();
			SAXParser parser = factory.newSAXParser();
			parser.parse(musicurl, contentHandler);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return contentHandler.getSongAlbumn();
	}
	
	/**
	 * Posts id, artist and title as a UTF-8 form to API.MUSIC_LINK and parses the reply with a
	 * SAXMusicUrl handler set on an XMLReader. If the status is not 200, xml stays null, new
	 * StringReader(null) throws and the method returns null, as for any other failure; the fresh
	 * MusicUrl created here is always replaced by the handler's result or by null.
	 */
	public static MusicUrl readMusicUrl(String id,String singer,String songName){
		
		MusicUrl music = new MusicUrl();
		String xml = null;
		try {
			SAXParserFactory sf = newParserFactory();
			//POST
			HttpPost httpPost = new HttpPost(API.MUSIC_LINK);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", id));
			params.add(new BasicNameValuePair("artist", singer));
			params.add(new BasicNameValuePair("title", songName));
			httpPost.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse httpResponse = client.execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				xml = EntityUtils.toString(httpResponse.getEntity());
			}
			// The body has already been read into a string, so the client's connections can be
			// shut down before parsing starts.
			client.getConnectionManager().shutdown();
			SAXParser sp = sf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            SAXMusicUrl xh = new SAXMusicUrl();
            xr.setContentHandler(xh);
            xr.parse(new InputSource(new StringReader(xml)));
            music = xh.getMusicUrl();
		} catch (Exception e) {
			music = null;
			e.printStackTrace();
		}
		return music;
	}
	
	/**
	 * Same flow as readMusicUrl but posts id and url to API.GET_VIDEO_URL. On a non-200 reply xml
	 * stays empty, and parsing an empty document throws, so the result is null; failures here are
	 * not printed.
	 */
	public static VideoUrl readVideoUrl(String id,String videoUrl){
		String xml="";
		VideoUrl video = new VideoUrl();
		try {
			SAXParserFactory sf = newParserFactory();
			HttpPost httpPost = new HttpPost(API.GET_VIDEO_URL);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", id));
			params.add(new BasicNameValuePair("url", videoUrl));
			httpPost.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse httpResponse = client.execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				xml = EntityUtils.toString(httpResponse.getEntity());
			}
			client.getConnectionManager().shutdown();
			SAXParser sp = sf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            SAXVideoUrl xh = new SAXVideoUrl();
            xr.setContentHandler(xh);
            xr.parse(new InputSource(new StringReader(xml)));
            video = xh.getVideoUrl();
		} catch (Exception e) {
			video = null;
		}
		return video;
	}
	
	/**
	 * News items, with the same unchecked cast of getParsedData after the try as readweibos.
	 */
	public static ArrayList<News> readNews(String newsurl) {
		SAXNews contentHandler = new SAXNews();

		try {
			SAXParserFactory factory = newParserFactory();
			SAXParser parser = factory.newSAXParser();
			parser.parse(newsurl, contentHandler);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return (ArrayList<News>) contentHandler.getParsedData();
	}
	
	
	/**
	 * Unlike the other readers, a failure is only printed: the method still returns getSns(),
	 * meaning whatever the handler had gathered before parsing stopped.
	 */
	public static SNS readSinaForward(String url) {
		SAXSNS contentHandler = new SAXSNS();

		try {
			SAXParserFactory factory = newParserFactory();
			SAXParser parser = factory.newSAXParser();
			parser.parse(url, contentHandler);
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return contentHandler.getSns();
		
	}

	
/**
 * List of comments read by the SAXCommentSinaList handler; null on failure.
 */
public static ArrayList<CommentSina> readListCommentSina(String url) {
		SAXCommentSinaList contentHandler = new SAXCommentSinaList();
		
		try {
			SAXParserFactory factory = newParserFactory();
			SAXParser parser = factory.newSAXParser();
			parser.parse(url, contentHandler);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return contentHandler.getListCommentSina();
	}


/**
 * Book list from the given URL; null on failure.
 */
public static ArrayList<Book> readbooks(String bookurl){
	
	SAXBook  contentHandler = new SAXBook();
	try {
		SAXParserFactory factory = newParserFactory();
		SAXParser parser = factory.newSAXParser();
		parser.parse(bookurl,contentHandler );
		
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	return contentHandler.getbooks();
}

/**
 * Movie list from the given URL; null on failure.
 */
public static ArrayList<Movie> readMovies(String movieurl){
	
	SAXMovie  contentHandler = new SAXMovie();
	try {
		SAXParserFactory factory = newParserFactory();
		SAXParser parser = factory.newSAXParser();
		parser.parse(movieurl,contentHandler );
		
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	return contentHandler.getmovies();
}


/**
 * Returns a single Introduction object built by the handler rather than a list; null on failure.
 */
public static Introduction readIntroduction(String introductionurl){
	
	SAXIntroduction  contentHandler = new SAXIntroduction();
	try {
		SAXParserFactory factory = newParserFactory();
		SAXParser parser = factory.newSAXParser();
		parser.parse(introductionurl,contentHandler );
		
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	return contentHandler.getintroduction();
}

/**
 * Reads one Update record from the given URL; null when fetching or parsing fails.
 */
public static Update readUpdate(String updateUrl) {
	SAXUpdate contentHandler = new SAXUpdate();

	try {
		SAXParserFactory factory = newParserFactory();
		SAXParser parser = factory.newSAXParser();
		parser.parse(updateUrl, contentHandler);
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	return contentHandler.getUpdate();
}

/**
 * Builds the factory used by every reader. Namespace processing is on, and the two features stop
 * the parser from loading external general and parameter entities, so entity references to outside
 * resources are not fetched. setFeature throws if the platform parser does not support a feature;
 * each caller invokes this inside its try, so such an error takes the same failure path as a bad
 * download.
 */
private static SAXParserFactory newParserFactory() throws ParserConfigurationException, SAXException {
	SAXParserFactory factory = SAXParserFactory.newInstance();
	factory.setNamespaceAware(true);
	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	return factory;
}

}
