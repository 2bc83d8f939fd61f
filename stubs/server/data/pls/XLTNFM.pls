[playlist]
NumberOfEntries=2
File1=https://playerservices.streamtheworld.com/stream/XLTNFM_1.wav
Title1=Imagen Radio 104.9 Tijuana
Length1=-1
File2=https://playerservices.streamtheworld.com/stream/XLTNFM_2.wav
Title2=Imagen Radio 104.9 Tijuana
Length2=-1
Version=2
