[playlist]
NumberOfEntries=2
File1=https://playerservices.streamtheworld.com/stream/XHHLL_1.wav
Title1=Imagen Radio 107.1 Sonora
Length1=-1
File2=https://playerservices.streamtheworld.com/stream/XHHLL_2.wav
Title2=Imagen Radio 107.1 Sonora
Length2=-1
Version=2
